package com.cydelor.selfiecam.edit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Compare button of the virtual background menu. While it is held the bokeh panel is hidden and
 * the render view underneath shows the picture as it was before the panel opened.
 */
class CaptureTouchListener implements View.OnTouchListener {
    final PicEditActivity activity;

    CaptureTouchListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.isFinishing() || activity.renderView == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setActivated(true);
            activity.virtualFeature.setVisibility(View.INVISIBLE);
            activity.renderView.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setActivated(false);
            activity.renderView.setVisibility(View.INVISIBLE);
            activity.virtualFeature.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
