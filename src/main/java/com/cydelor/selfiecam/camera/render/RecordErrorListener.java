package com.cydelor.selfiecam.camera.render;

import com.cydelor.bzmedia.listener.OnRecorderErrorListener;
import com.cydelor.common.utils.AppLogger;

/**
 * A recorder error ends the segment as failed, the same way a segment that could not be saved
 * does.
 */
class RecordErrorListener implements OnRecorderErrorListener {
    final CameraView view;

    RecordErrorListener(CameraView view) {
        this.view = view;
    }

    @Override
    public void onAudioError(int what, String message) {
        AppLogger.error("CameraView", "Audio record error " + what + ": " + message);
        view.mainHandler.post(new SaveVideoRunnable(new VideoRecorderCallbackImpl(view), null));
    }

    @Override
    public void onVideoError(int what, int extra) {
        AppLogger.error("CameraView", "Video record error " + what + ", " + extra);
        view.mainHandler.post(new SaveVideoRunnable(new VideoRecorderCallbackImpl(view), null));
    }
}
