package com.cydelor.selfiecam.menu.beauty;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the panel is up, the strength bar shows again when a function is selected.
 */
class ShowAnimatorListener extends AnimatorListenerAdapter {
    final BeautyMenu menu;

    ShowAnimatorListener(BeautyMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
        menu.applySelectedPosition();
    }
}
