package com.cydelor.selfiecam.camera;

/**
 * Posts a SwitchCameraTask on the activity's handler, so the switch runs in a later handler turn
 * rather than inside run.
 */
class PostSwitchTask implements Runnable {
    final CameraActivity activity;

    PostSwitchTask(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void run() {
        this.activity.handler.post(new SwitchCameraTask(this));
    }
}
