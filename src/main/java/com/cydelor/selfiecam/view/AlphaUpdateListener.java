package com.cydelor.selfiecam.view;

import android.animation.ValueAnimator;

/**
 * Moves each animated alpha value (0 to 255) into the dot and redraws it.
 */
class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingDotDrawable drawable;

    AlphaUpdateListener(LoadingDotDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.alpha = (int) animation.getAnimatedValue();
        drawable.invalidateSelf();
    }
}
