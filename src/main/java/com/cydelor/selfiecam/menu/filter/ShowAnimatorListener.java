package com.cydelor.selfiecam.menu.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the panel is up, the strength bar comes back for the chosen filter.
 */
class ShowAnimatorListener extends AnimatorListenerAdapter {
    final FilterMenu menu;

    ShowAnimatorListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
        menu.syncSeekBar();
    }
}
