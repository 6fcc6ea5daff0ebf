/*
 * Press and release drive the split view: down marks the button pressed and shows the original, up
 * or cancel undoes both.
 */
package com.cydelor.selfiecam.camera;

import android.view.MotionEvent;
import android.view.View;

/**
 * Compare button of the blur screen: while it is held the untouched picture shows.
 */
class CompareTouchListener implements View.OnTouchListener {
    final BlurBackgroundActivity activity;

    CompareTouchListener(BlurBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            activity.spliteView.setShowOrigin(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
            activity.spliteView.setShowOrigin(false);
        }
        // Returning true, including on down, keeps the rest of the gesture coming here so the
        // release is seen.
        return true;
    }
}
