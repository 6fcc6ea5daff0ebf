/*
 * Tells the callbacks, if set, that the camera has closed; CloseCameraRunnable posts it to the
 * main handler.
 */
package com.lanrovo.camerabase.camerax;

class CameraClosedRunnable implements Runnable {
    final CameraXImp mImp;

    CameraClosedRunnable(CameraXImp imp) {
        mImp = imp;
    }

    @Override
    public void run() {
        if (mImp.mCameraCallbacks != null) {
            mImp.mCameraCallbacks.onCameraClosed();
        }
    }
}
