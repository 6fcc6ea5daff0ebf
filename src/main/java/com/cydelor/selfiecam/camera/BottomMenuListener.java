/*
 * Forwards bottom-menu mode switches to the camera activity, posting each one through
 * runOnUiThread so switchMenu runs on the UI thread.
 */
package com.cydelor.selfiecam.camera;

import com.cydelor.selfiecam.camera.view.CameraBottomMenu.MenuSwitchListener;

class BottomMenuListener implements MenuSwitchListener {
    final CameraActivity activity;

    BottomMenuListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onMenuSwitch(int menuMode) {
        this.activity.runOnUiThread(new SetModeRunnable(this, menuMode));
    }
}
