package com.cydelor.selfiecam.camera;

import com.cydelor.common.utils.AppLogger;

/**
 * VideoSaveCallback runs this on the UI thread when the copied video file is missing. It logs the
 * failure and reports it to the activity as a null saved path.
 */
class VideoSaveFailureTask implements Runnable {
    final VideoSaveCallback listener;

    VideoSaveFailureTask(VideoSaveCallback videoSaveCallback) {
        this.listener = videoSaveCallback;
    }

    @Override
    public void run() {
        AppLogger.info("CameraActivity", "Video Save End. failure");
        this.listener.activity.handleVideoSaved(null);
    }
}
