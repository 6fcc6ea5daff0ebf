package com.cydelor.selfiecam.camera.view;

/**
 * Playback controls shared by VideoView and VideoView2, both backed by a {@link VideoPlayer}.
 */
public interface PlayerView {
    VideoPlayer getPlayer();

    /**
     * @param onPrepared run once the file is ready to play; may be null
     */
    default void setVideoPath(String path, Runnable onPrepared) {
        getPlayer().setVideoPath(path, onPrepared);
    }

    default void start() {
        getPlayer().start();
    }

    default void pause() {
        getPlayer().pause();
    }

    default void release() {
        getPlayer().release();
    }
}
