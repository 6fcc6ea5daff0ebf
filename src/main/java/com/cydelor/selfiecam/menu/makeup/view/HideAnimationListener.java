package com.cydelor.selfiecam.menu.makeup.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideAnimationListener extends AnimatorListenerAdapter {
    final MakeupMenu menu;

    HideAnimationListener(MakeupMenu menu) {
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
