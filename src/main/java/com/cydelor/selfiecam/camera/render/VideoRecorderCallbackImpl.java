/*
 * Bridges recorder callbacks to the view. Progress times go straight to the camera listener. A
 * stop is posted to the main handler as a SaveVideoRunnable, which checks the file.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.mediabridgelib.encoder.VideoRecorderCallBack;

class VideoRecorderCallbackImpl implements VideoRecorderCallBack {
    final CameraView view;

    VideoRecorderCallbackImpl(CameraView view) {
        this.view = view;
    }

    public void onProcess(long time) {
        if (view.cameraListener != null) {
            view.cameraListener.onRecordProgress(time);
        }
    }

    public void onVideoStop(String filePath) {
        AppLogger.debug("CameraView", "======onVideoStop = " + filePath + "  mUsePicReplaceVideo " + view.recordFinished);
        // With no main handler the stop is dropped, so nothing is saved and the listener gets no
        // report.
        if (view.mainHandler == null) {
            return;
        }
        view.mainHandler.post(new SaveVideoRunnable(this, filePath));
    }
}
