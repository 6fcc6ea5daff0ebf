package com.cydelor.selfiecam.edit;

import android.animation.ValueAnimator;

class MenuItemSelectUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MainMenuItem menuItem;

    MenuItemSelectUpdateListener(MainMenuItem item) {
        menuItem = item;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value;
        // The animator must produce Float values; each frame's value drives both the icon and the
        // name view.
        value = (Float) animation.getAnimatedValue();
        menuItem.applyAnimProgress(value);
    }
}
