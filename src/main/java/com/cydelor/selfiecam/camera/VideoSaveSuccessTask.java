package com.cydelor.selfiecam.camera;

import com.cydelor.common.utils.AppLogger;

/**
 * Finishes a successful video save; VideoSaveCallback hands it to scanFile together with the
 * copied path. It refreshes the album thumbnail from that path when the top menu exists, then
 * passes the path to handleVideoSaved.
 */
class VideoSaveSuccessTask implements Runnable {
    final VideoSaveCallback listener;
    final String savePath;

    VideoSaveSuccessTask(VideoSaveCallback videoSaveCallback, String path) {
        this.listener = videoSaveCallback;
        this.savePath = path;
    }

    @Override
    public void run() {
        if (this.listener.activity.topMenu != null) {
            this.listener.activity.topMenu.loadAlbumThumbnail(this.savePath);
        }
        AppLogger.info("CameraActivity", "Video Save End.");
        this.listener.activity.handleVideoSaved(this.savePath);
    }
}
