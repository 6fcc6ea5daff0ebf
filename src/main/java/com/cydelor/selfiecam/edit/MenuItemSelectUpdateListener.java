/*
 * Forwards each frame of a ValueAnimator to the bound MainMenuItem's applyAnimProgress, so the
 * animator must produce Float values or the cast fails.
 */
package com.cydelor.selfiecam.edit;

import android.animation.ValueAnimator;

class MenuItemSelectUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MainMenuItem menuItem;

    MenuItemSelectUpdateListener(MainMenuItem item) {
        menuItem = item;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        menuItem.applyAnimProgress((Float) animation.getAnimatedValue());
    }
}
