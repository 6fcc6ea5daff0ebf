/*
 * Clears the atmosphere menu's animating flag when the animator ends; Android also calls
 * onAnimationEnd after a cancel.
 */
package com.cydelor.selfiecam.menu.atmosphere;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimatorListener extends AnimatorListenerAdapter {
    final AtmosphereMenu menu;

    ShowAnimatorListener(AtmosphereMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
    }
}
