package com.cydelor.selfiecam.camera;

class ResumePreviewRunnable implements Runnable {

    final FinishRecordRunnable owner;

    ResumePreviewRunnable(final FinishRecordRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The controls are enabled again before recording resumes.
        owner.activity.setControlsEnabled(true);
        owner.activity.bottomMenu.resumeRecord();
    }
}
