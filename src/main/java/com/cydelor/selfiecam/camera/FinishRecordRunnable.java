package com.cydelor.selfiecam.camera;

/**
 * Runs once the paused clip is cancelled after a camera switch; resumes the recording through
 * ResumePreviewRunnable on the main thread.
 */
class FinishRecordRunnable implements Runnable {
    final CameraActivity activity;

    FinishRecordRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.post(new ResumePreviewRunnable(this));
    }
}
