/*
 * Runnable that turns the camera flash off through the view's camera controller when it runs.
 */
package com.cydelor.selfiecam.camera.render;

import com.lanrovo.camerabase.options.Flash;

class FlashOffRunnable implements Runnable{
    final CameraView view;

    FlashOffRunnable(CameraView view) {
        this.view = view;
    }

    public void run() {
        view.cameraController.setFlash(Flash.OFF);
    }
}
