package com.cydelor.selfiecam.camera;

import android.view.MotionEvent;
import android.view.View;

/**
 * Animation button of the blur screen: while it is held the marked subject pulses in the
 * animation colour.
 */
class AnimTouchListener implements View.OnTouchListener {
    final BlurBackgroundActivity activity;

    AnimTouchListener(BlurBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            activity.spliteView.setAnimating(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
            activity.spliteView.setAnimating(false);
        }
        return true;
    }
}
