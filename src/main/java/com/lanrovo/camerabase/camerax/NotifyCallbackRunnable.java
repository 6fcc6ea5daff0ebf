package com.lanrovo.camerabase.camerax;

class NotifyCallbackRunnable implements Runnable {
    final CameraXImp mImp;

    NotifyCallbackRunnable(CameraXImp imp) {
        mImp = imp;
    }

    @Override
    public void run() {
        // The close notice is skipped when no callbacks are registered.
        if (mImp.mCameraCallbacks != null) {
            mImp.mCameraCallbacks.onCameraClosed();
        }
    }
}
