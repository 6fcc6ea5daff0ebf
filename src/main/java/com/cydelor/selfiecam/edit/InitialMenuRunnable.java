/*
 * Posted to the main menu at start-up; it opens the filter menu (mode 3) first.
 */
package com.cydelor.selfiecam.edit;

class InitialMenuRunnable implements Runnable {
    final PicEditActivity activity;

    InitialMenuRunnable(PicEditActivity picEditActivity) {
        this.activity = picEditActivity;
    }

    @Override
    public void run() {
        activity.switchMenu(3);
    }
}
