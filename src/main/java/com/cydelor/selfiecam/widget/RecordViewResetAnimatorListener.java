/*
 * End listener for the record view's progress animator. It re-enables the view and detaches itself
 * and every update listener, so the next run of progressAnimator starts with no earlier callbacks
 * attached.
 */
package com.cydelor.selfiecam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RecordViewResetAnimatorListener extends AnimatorListenerAdapter {
    final RecordView view;
    RecordViewResetAnimatorListener(RecordView view) {
        this.view = view;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        view.setEnabled(true);
        // Removing itself here means this listener fires only once per run.
        view.progressAnimator.removeListener(this);
        view.progressAnimator.removeAllUpdateListeners();
    }
}
