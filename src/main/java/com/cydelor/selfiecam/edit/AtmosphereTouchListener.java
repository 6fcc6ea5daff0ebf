/*
 * Forwards the press state of a view to the activity's atmosphere feature: ACTION_DOWN marks the
 * view activated and turns touching on, and ACTION_UP or ACTION_CANCEL clears both.
 */
package com.cydelor.selfiecam.edit;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class AtmosphereTouchListener implements View.OnTouchListener {

    final PicEditActivity activity;

    AtmosphereTouchListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The event is still consumed while the activity is finishing, but the feature is not
        // touched.
        if (activity.isFinishing()) {
            return true;
        }

        Log.e("PicEditActivity", "Touch atmosphere!");

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setActivated(true);
            activity.atmosphereFeature.setTouching(true);
        }
        // Cancel is handled like up, so touching cannot stay on when the gesture is taken away.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setActivated(false);
            activity.atmosphereFeature.setTouching(false);
        }
        return true;
    }
}
