package com.cydelor.selfiecam.camera;

import com.cydelor.selfiecam.widget.FirstLaunchDialog.CheckboxListener;

/**
 * When the first-launch dialog's checkbox is clicked, posts an InitCameraRunnable on the
 * activity's handler to run 300 ms later.
 */
class PostDelayCallback implements CheckboxListener {
    final CameraActivity activity;

    PostDelayCallback(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void onCheckboxClick() {
        this.activity.handler.postDelayed(new InitCameraRunnable(this), 300);
    }
}
