/*
 * Runs once, when a Lottie animation on a face-detect view ends. It detaches itself from the
 * LottieAnimationView, re-enables the face-detect view and then runs an optional follow-up action.
 */
package com.cydelor.selfiecam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;

class FaceDetectAnimationEndListener extends AnimatorListenerAdapter {
    final FaceDetectAnimationView view;
    final LottieAnimationView lottieView;
    final Runnable endAction;
    FaceDetectAnimationEndListener(FaceDetectAnimationView view, LottieAnimationView lottieView, Runnable endAction) {
        this.view = view;
        this.lottieView = lottieView;
        this.endAction = endAction;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // Removing itself first stops this listener from firing again when the same Lottie view
        // plays another animation later.
        lottieView.removeAnimatorListener(this);
        view.setEnabled(true);
        if (endAction != null) endAction.run();
    }
}
