package com.cydelor.selfiecam.menu.filter;

import android.view.animation.Animation;

/**
 * When the filter rows have played in, the list moves to the chosen filter.
 */
class LayoutAnimationListener implements Animation.AnimationListener {
    final FilterMenu menu;

    LayoutAnimationListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.restoreSelectedItem();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
