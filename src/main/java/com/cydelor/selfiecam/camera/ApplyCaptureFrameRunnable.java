/*
 * Runs once a capture has been handled: it refreshes the top menu's album if that menu exists. In
 * frame mode it also tells the current menu to save under the given name.
 */
package com.cydelor.selfiecam.camera;

import com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenu;

class ApplyCaptureFrameRunnable implements Runnable {

    final CameraActivity activity;
    final boolean frameMode;
    final String name;

    ApplyCaptureFrameRunnable(final CameraActivity activity, final boolean frameMode, final String name) {
        this.activity = activity;
        this.frameMode = frameMode;
        this.name = name;
    }

    @Override
    public void run() {
        if(activity.topMenu != null) {
            activity.topMenu.reloadAlbum();
        }

        // In frame mode, currentMenu must be a CaptureFrameMenu. Any other menu type makes the
        // cast throw a ClassCastException.
        if(frameMode) {
            ((CaptureFrameMenu)activity.currentMenu).saveToPath(name);

        }
    }
}
