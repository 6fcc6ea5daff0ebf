/*
 * Runs when the delay countdown ends. It takes a picture through the menu's controller in camera
 * mode 0 and records video in any other mode.
 */
package com.cydelor.selfiecam.camera.view;

import com.cydelor.selfiecam.camera.widget.DelayTimeView;

class TimerFinishListener implements DelayTimeView.OnFinishListener {
    final CameraTopMenu menu;

    TimerFinishListener(CameraTopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFinish() {
        if (menu.cameraChangeCallBack.getCameraMode() == 0) {
            menu.cameraChangeCallBack.takePicture(0);

        } else {
            menu.cameraChangeCallBack.takeVideo(0);
        }
    }
}
