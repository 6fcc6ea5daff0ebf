package com.cydelor.selfiecam.camera;

/**
 * Posted 200 ms after an aspect change: the preview shows frames again once the camera runs at
 * the new aspect.
 */
class ResumeFramesRunnable implements Runnable {
    final CameraActivity activity;

    ResumeFramesRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.cameraView.setDropFrames(false);
    }
}
