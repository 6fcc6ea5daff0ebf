/*
 * Per-frame update listener that copies the animator's current value into the record view's stroke
 * width, then recomputes the view's size and requests a redraw.
 */
package com.cydelor.selfiecam.widget;

import android.animation.ValueAnimator;

class RecordViewProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RecordView view;
    RecordViewProgressUpdateListener(RecordView view) {
        this.view = view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces Float values; an Integer value would fail here.
        view.strokeWidth = (float)animation.getAnimatedValue();
        view.updateSize();
        view.invalidate();
    }
}
