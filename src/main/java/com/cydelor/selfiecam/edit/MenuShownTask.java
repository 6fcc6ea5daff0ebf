package com.cydelor.selfiecam.edit;

/**
 * Runs once a sliding menu (mode 7 or 8) has finished coming in. Until then back presses are
 * ignored, so the menu cannot be left half way through its hand-over.
 */
class MenuShownTask implements Runnable {
    final PicEditActivity activity;

    MenuShownTask(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uninterruptible = false;
    }
}
