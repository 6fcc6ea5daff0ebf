package com.lanrovo.render.engine.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.lanrovo.render.engine.data.StickerConfigInfo;

import java.io.File;
import java.io.IOException;

/**
 * Plays the music of a sticker pack (music.mp3 in its folder) in a loop while its stickers show.
 */
public class MusicStickerPlayer {
    private final Context context;
    private MediaPlayer player;
    private float volume = 1.0F;

    public MusicStickerPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Prepares the pack's music, if it has any, replacing the previous one.
     */
    public void setStickerInfo(String stickerPath, StickerConfigInfo info) {
        recycle();
        File music = new File(stickerPath, "music.mp3");
        if (info == null || !music.isFile()) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(music.getAbsolutePath());
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepare();
            player = mediaPlayer;
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
        }
    }

    /**
     * Starts the music while stickers show and pauses it when none does.
     */
    public void setPlaying(boolean playing) {
        if (player == null) {
            return;
        }
        if (playing && !player.isPlaying()) {
            player.start();
        } else if (!playing && player.isPlaying()) {
            player.pause();
        }
    }

    public void adjustVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void recycle() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
