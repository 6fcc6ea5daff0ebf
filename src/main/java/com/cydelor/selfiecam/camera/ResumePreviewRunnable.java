package com.cydelor.selfiecam.camera;

class ResumePreviewRunnable implements Runnable {

    final PreviewOwner owner;

    ResumePreviewRunnable(final PreviewOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Mirroring is restored before recording resumes.
        owner.activity.setMirrored(true);
        owner.activity.bottomMenu.resumeRecord();
    }
}
