package com.cydelor.selfiecam.camera;

import android.view.MotionEvent;
import android.view.View;

class EffectTouchListener implements View.OnTouchListener {
    final CameraActivity activity;

    EffectTouchListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 0 is ACTION_DOWN: holding shows the preview without the effect. 1 and 3 are ACTION_UP
        // and ACTION_CANCEL. Both restore the effect, so an interrupted gesture does not leave it
        // off. Returning true keeps the later events coming.
        if (event.getAction() == 0) {
            this.activity.compareView.setActivated(true);
            this.activity.cameraView.setOpenEffect(false);
        }
        if (event.getAction() == 1 || event.getAction() == 3) {
            this.activity.compareView.setActivated(false);
            this.activity.cameraView.setOpenEffect(true);
        }
        return true;
    }
}
