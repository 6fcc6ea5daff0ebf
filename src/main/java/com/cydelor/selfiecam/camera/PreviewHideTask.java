package com.cydelor.selfiecam.camera;

/**
 * Hides the camera view's overlay when run, and skips the call while the activity's cameraView is
 * still null.
 */
class PreviewHideTask implements Runnable {
    final CameraActivity activity;

    PreviewHideTask(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void run() {
        if (this.activity.cameraView != null) {
            this.activity.cameraView.setOverlayVisible(false);
        }
    }
}
