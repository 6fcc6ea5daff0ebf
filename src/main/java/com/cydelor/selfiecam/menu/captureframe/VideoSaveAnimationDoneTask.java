package com.cydelor.selfiecam.menu.captureframe;

/**
 * The save animation is over: a saved clip closes the screen, a failed save gives the buttons back.
 */
class VideoSaveAnimationDoneTask implements Runnable {
    final CaptureVideoMenu menu;

    VideoSaveAnimationDoneTask(CaptureVideoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.animating = false;
        menu.setButtonsEnabled(true);
        if (menu.saveDone) {
            menu.onSaveFinished();
        }
    }
}
