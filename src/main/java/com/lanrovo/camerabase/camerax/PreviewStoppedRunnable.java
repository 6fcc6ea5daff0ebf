/*
 * Tells the state listener that the preview stopped, for stopPreview.
 */
package com.lanrovo.camerabase.camerax;

class PreviewStoppedRunnable implements Runnable {
    final CameraXImp mImp;

    PreviewStoppedRunnable(CameraXImp imp) {
        mImp = imp;
    }

    @Override
    public void run() {
        mImp.notifyPreviewStopped();
    }
}
