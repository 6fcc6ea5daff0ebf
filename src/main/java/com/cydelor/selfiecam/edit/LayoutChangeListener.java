/*
 * Tracks a view's layout bounds in the given Rect, updating it in place so whoever passed it in
 * sees the latest bounds. Only when the bounds actually change does it ask the activity to
 * checkArea, and it skips that while the activity is finishing.
 */
package com.cydelor.selfiecam.edit;

import android.graphics.Rect;
import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {

    final PicEditActivity activity;
    final Rect bounds;

    LayoutChangeListener(PicEditActivity activity, Rect bounds) {
        this.activity = activity;
        this.bounds = bounds;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        // A layout pass that keeps the same bounds does nothing, so checkArea is not called again
        // for the same area.
        if (bounds.left != left || bounds.top != top || bounds.right != right
                || bounds.bottom != bottom) {
            bounds.set(left, top, right, bottom);

            if (!activity.isFinishing()) {
                activity.checkArea();
            }
        }
    }
}
