package com.cydelor.selfiecam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * One-shot: playLottie adds a new one on every play, so it removes itself at the end, re-enables
 * the view, then runs the task if one was given.
 */
class LottieAnimationEndListener extends AnimatorListenerAdapter {
    final RecordView view;
    final Runnable task;

    LottieAnimationEndListener(RecordView view, Runnable task) {
        this.view = view;
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.innerView.removeAnimatorListener(this);
        view.setEnabled(true);
        if (task != null) {
            task.run();
        }
    }
}
