package com.cydelor.selfiecam.menu.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final FilterMenu menu;

    HideAnimatorListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
        // Closed again: back and taps on the preview pass the menu by (see
        // MenuBase.handleBackPress).
        menu.visible = true;
    }
}
