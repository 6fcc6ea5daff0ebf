package com.cydelor.selfiecam.menu.captureframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FrameHideAnimatorListener extends AnimatorListenerAdapter {
    final CaptureFrameMenu menu;

    FrameHideAnimatorListener(CaptureFrameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
        // Closed again: back and the camera keys pass the menu by (see MenuBase.handleBackPress).
        menu.visible = true;
        menu.setVisibility(View.GONE);
    }
}
