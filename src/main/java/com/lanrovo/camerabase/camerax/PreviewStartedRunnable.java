/*
 * Logs that the preview started and calls onPreviewStarted, so the callbacks of CameraXImp must be
 * set when it runs.
 */
package com.lanrovo.camerabase.camerax;

import com.cydelor.common.utils.AppLogger;

class PreviewStartedRunnable implements Runnable {
    final CameraXImp mImp;

    PreviewStartedRunnable(CameraXImp mImp) {
        this.mImp = mImp;
    }

    @Override
    public void run() {
        AppLogger.debug("CameraXImp", "Preview started.");
        mImp.mCameraCallbacks.onPreviewStarted();
    }
}
