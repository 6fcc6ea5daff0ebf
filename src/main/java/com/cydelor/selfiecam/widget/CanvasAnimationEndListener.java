package com.cydelor.selfiecam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * One-shot end of a mode-switch animation: stops the inner-oval drawing, re-enables the view,
 * detaches itself and the update listener, then runs the task.
 */
class CanvasAnimationEndListener extends AnimatorListenerAdapter {
    final RecordView view;
    final ValueAnimator animator;
    final Runnable task;

    CanvasAnimationEndListener(RecordView view, ValueAnimator animator, Runnable task) {
        this.view = view;
        this.animator = animator;
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.canvasAnimating = false;
        view.setEnabled(true);
        animator.removeListener(this);
        animator.removeAllUpdateListeners();
        view.invalidate();
        if (task != null) {
            task.run();
        }
    }
}
