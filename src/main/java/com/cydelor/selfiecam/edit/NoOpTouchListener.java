/*
 * A touch listener that returns false for every event, so touches are never consumed here.
 */
package com.cydelor.selfiecam.edit;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final EditView view;

    NoOpTouchListener(EditView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
