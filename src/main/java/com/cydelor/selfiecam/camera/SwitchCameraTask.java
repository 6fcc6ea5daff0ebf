package com.cydelor.selfiecam.camera;

import com.cydelor.common.utils.AppLogger;

/**
 * Logs the start of a camera switch and asks the activity's camera view to switch cameras.
 * PostSwitchTask posts it on the activity's handler.
 */
class SwitchCameraTask implements Runnable {
    final PostSwitchTask owner;

    SwitchCameraTask(PostSwitchTask postSwitchTask) {
        this.owner = postSwitchTask;
    }

    @Override
    public void run() {
        AppLogger.info("CameraActivity", "=====Start do switch camera.");
        this.owner.activity.cameraView.switchCamera();
    }
}
