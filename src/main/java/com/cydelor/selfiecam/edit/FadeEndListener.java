package com.cydelor.selfiecam.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * After the fade the container hides itself with both labels hidden, so the next
 * startDetectAnimation starts from a clean state.
 */
class FadeEndListener extends AnimatorListenerAdapter {
    final FaceAnimationContainer container;

    FadeEndListener(FaceAnimationContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.successView.setVisibility(View.INVISIBLE);
        container.failureView.setVisibility(View.INVISIBLE);
        container.setVisibility(View.GONE);
        container.animating = false;
    }
}
