package com.cydelor.selfiecam.menu.captureframe;

/**
 * The result is saved for sharing: the share sheet opens.
 */
class VideoPathReadyTask implements Runnable {
    final CaptureVideoMenu menu;

    VideoPathReadyTask(CaptureVideoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.showShareSheet();
    }
}
