package com.cydelor.selfiecam.camera;

/**
 * Runs once the paused clip is cancelled after a camera switch; resumes the recording through
 * ResumePreviewRunnable on the main thread.
 */
class PreviewOwner implements Runnable {
    final CameraActivity activity;

    PreviewOwner(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.post(new ResumePreviewRunnable(this));
    }
}
