package com.cydelor.selfiecam.camera;

/**
 * Passes the captured menu mode to the activity's switchMenu, reaching the activity through the
 * BottomMenuListener that posted it to the UI thread.
 */
class SetModeRunnable implements Runnable {
    final BottomMenuListener listener;
    final int mode;

    SetModeRunnable(BottomMenuListener bottomMenuListener, int mode) {
        this.listener = bottomMenuListener;
        this.mode = mode;
    }

    @Override
    public void run() {
        this.listener.activity.switchMenu(this.mode);
    }
}
