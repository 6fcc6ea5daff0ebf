package com.cydelor.selfiecam.menu.captureframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class VideoShowAnimatorListener extends AnimatorListenerAdapter {
    final CaptureVideoMenu menu;

    VideoShowAnimatorListener(CaptureVideoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
    }
}
