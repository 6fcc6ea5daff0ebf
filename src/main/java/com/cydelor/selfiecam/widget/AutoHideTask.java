package com.cydelor.selfiecam.widget;

/**
 * Hides the hint label once its time on screen is up.
 */
class AutoHideTask implements Runnable {
    final AutoHideTextView view;

    AutoHideTask(AutoHideTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setShow(false);
    }
}
