package com.cydelor.selfiecam.menu.beauty;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final BeautyMenu menu;

    HideAnimatorListener(BeautyMenu menu) {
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
