package com.cydelor.selfiecam.menu.captureframe;

/**
 * The share sheet has closed: the result is saved and shared, so save now only leaves.
 */
class VideoShareClosedTask implements Runnable {
    final CaptureVideoMenu menu;

    VideoShareClosedTask(CaptureVideoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.shareDone = true;
        menu.setButtonsEnabled(true);
    }
}
