package com.cydelor.selfiecam.menu.captureframe;

/**
 * The result is saved for sharing: the share sheet opens.
 */
class FramePathReadyTask implements Runnable {
    final CaptureFrameMenu menu;

    FramePathReadyTask(CaptureFrameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.showShareSheet();
    }
}
