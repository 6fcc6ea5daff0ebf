/*
 * Shows the unedited image while the compare button is held. ACTION_DOWN marks the button pressed
 * and hides the render view's effect; ACTION_UP or ACTION_CANCEL undoes both.
 */
package com.cydelor.selfiecam.edit;

import android.view.MotionEvent;
import android.view.View;

class CompareTouchListener implements View.OnTouchListener {

    final PicEditActivity activity;

    CompareTouchListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditRenderView renderView = activity.renderView;
        // Events are still consumed when the view is gone (set to null in onDestroy) or the
        // activity is finishing. Returning true on ACTION_DOWN keeps the rest of the gesture
        // coming here.
        if (renderView == null || activity.isFinishing()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.compareImage.setPressed(true);
            renderView.setEffectVisible(false);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.compareImage.setPressed(false);
            renderView.setEffectVisible(true);
        }
        return true;
    }
}
