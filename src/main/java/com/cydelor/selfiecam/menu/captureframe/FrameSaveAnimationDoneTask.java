package com.cydelor.selfiecam.menu.captureframe;

/**
 * The save animation is over: the shot is saved and the screen closes.
 */
class FrameSaveAnimationDoneTask implements Runnable {
    final CaptureFrameMenu menu;

    FrameSaveAnimationDoneTask(CaptureFrameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.animating = false;
        menu.setButtonsEnabled(true);
        menu.onSaveFinished();
    }
}
