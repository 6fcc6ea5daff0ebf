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
        // Holding shows the preview without the effect. ACTION_UP and ACTION_CANCEL both restore
        // the effect, so an interrupted gesture does not leave it off. Returning true keeps the
        // later events coming.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.compareView.setActivated(true);
            this.activity.cameraView.setOpenEffect(false);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.activity.compareView.setActivated(false);
            this.activity.cameraView.setOpenEffect(true);
        }
        return true;
    }
}
