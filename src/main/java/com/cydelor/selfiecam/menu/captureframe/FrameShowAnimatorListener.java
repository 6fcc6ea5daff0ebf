package com.cydelor.selfiecam.menu.captureframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FrameShowAnimatorListener extends AnimatorListenerAdapter {
    final CaptureFrameMenu menu;

    FrameShowAnimatorListener(CaptureFrameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
    }
}
