/*
 * Closes the CameraX camera by stopping analysis and preview, unbinding all use cases, and posting
 * the closed notice to the main handler.
 */
package com.lanrovo.camerabase.camerax;

import androidx.camera.core.CameraX;

import com.cydelor.common.utils.AppLogger;

class CloseCameraRunnable implements Runnable {
    final CameraXImp mImp;

    CloseCameraRunnable(CameraXImp imp) {
        mImp = imp;
    }

    @Override
    public void run() {
        AppLogger.debug("CameraXImp", "close Camera.");
        mImp.releaseAnalyzer();
        mImp.stopPreview();
        // mHasAnalyzed is reset under the lock PreviewAnalyzer holds, so after reopening, the
        // first frame reads the real preview size again.
        synchronized (mImp.mLock) {
            CameraX.unbindAll();
            mImp.mHasAnalyzed = false;
            mImp.mMainHandler.post(new CameraClosedRunnable(mImp));
        }
    }
}
