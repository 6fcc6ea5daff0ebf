package com.cydelor.selfiecam.widget;

import android.animation.ValueAnimator;

/**
 * Each frame's value is the radius of the inner oval, centred in innerArea; it runs between 0 and
 * half the inner area's width.
 */
class CanvasAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RecordView view;

    CanvasAnimationUpdateListener(RecordView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float radius = (float) animation.getAnimatedValue();
        float cx = view.innerArea.centerX();
        float cy = view.innerArea.centerY();
        view.innerRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        view.invalidate();
    }
}
