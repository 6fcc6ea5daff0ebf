package com.cydelor.selfiecam.menu.captureframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VideoHideAnimatorListener extends AnimatorListenerAdapter {
    final CaptureVideoMenu menu;

    VideoHideAnimatorListener(CaptureVideoMenu menu) {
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
