/*
 * Finishes start-up for the activity behind a PostDelayCallback. It closes the permission dialog,
 * asks for permissions again, then loads the settings, in that order.
 */
package com.cydelor.selfiecam.camera;

class InitCameraRunnable implements Runnable {

    final PostDelayCallback owner;

    InitCameraRunnable(final PostDelayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissPermissionDialog();
        owner.activity.requestPermissions();
        owner.activity.initSettings();
    }
}
