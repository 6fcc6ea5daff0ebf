package com.cydelor.selfiecam.menu.captureframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cydelor.selfiecam.menu.MenuBase;

/**
 * Runs the follow-up once the save animation has played to its end.
 */
class FrameSaveAnimatorListener extends AnimatorListenerAdapter {
    final Runnable callback;

    FrameSaveAnimatorListener(MenuBase menu, Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.run();
    }
}
