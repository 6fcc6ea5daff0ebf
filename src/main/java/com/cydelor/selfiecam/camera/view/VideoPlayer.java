package com.cydelor.selfiecam.camera.view;

import android.media.MediaPlayer;
import android.view.Surface;

import com.cydelor.common.utils.AppLogger;

import java.io.IOException;

/**
 * The MediaPlayer behind VideoView and VideoView2. It plays one file in a loop on the surface its
 * view hands over; playback starts once the file is prepared and start was asked for, and the
 * player is rebuilt when the surface comes back after being destroyed.
 */
public final class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    interface SizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    private final SizeListener sizeListener;
    private MediaPlayer player;
    private Surface surface;
    private String path;
    private Runnable preparedTask;
    private boolean prepared;
    private boolean playRequested;
    int videoWidth;
    int videoHeight;

    VideoPlayer(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    void setVideoPath(String path, Runnable onPrepared) {
        this.path = path;
        this.preparedTask = onPrepared;
        open();
    }

    void onSurfaceAvailable(Surface surface) {
        this.surface = surface;
        open();
    }

    /**
     * The player cannot outlive its surface; it is released and reopened on the next surface.
     */
    void onSurfaceGone() {
        releasePlayer();
        surface = null;
    }

    void start() {
        playRequested = true;
        if (prepared) {
            player.start();
        }
    }

    void pause() {
        playRequested = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops for good: the file is forgotten, so a new surface does not reopen it.
     */
    void release() {
        playRequested = false;
        path = null;
        releasePlayer();
    }

    private void open() {
        if (path == null || surface == null) {
            return;
        }
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.setLooping(true);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            AppLogger.warn("VideoPlayer", "Cannot play " + path + ": " + e);
            releasePlayer();
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playRequested) {
            mp.start();
        }
        if (preparedTask != null) {
            preparedTask.run();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        sizeListener.onVideoSizeChanged(width, height);
    }
}
