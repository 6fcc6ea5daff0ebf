package com.cydelor.selfiecam.menu.captureframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the follow-up once the save animation has played to its end.
 */
class VideoSaveAnimatorListener extends AnimatorListenerAdapter {
    final CaptureVideoMenu menu;
    final Runnable callback;

    VideoSaveAnimatorListener(CaptureVideoMenu menu, Runnable callback) {
        this.menu = menu;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.run();
    }
}
