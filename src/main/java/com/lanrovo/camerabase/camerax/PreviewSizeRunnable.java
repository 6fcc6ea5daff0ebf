package com.lanrovo.camerabase.camerax;

/**
 * Reports the real preview size, then lets the view prepare for the preview at that size.
 */
class PreviewSizeRunnable implements Runnable {
    final CameraXImp mImp;

    PreviewSizeRunnable(CameraXImp imp) {
        mImp = imp;
    }

    @Override
    public void run() {
        mImp.notifySizeToListener();
    }
}
