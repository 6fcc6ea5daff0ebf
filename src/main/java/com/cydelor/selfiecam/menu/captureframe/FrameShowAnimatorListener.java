/*
 * Clears animating when the show animation ends. Back, edit and share taps are ignored until then.
 */
package com.cydelor.selfiecam.menu.captureframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cydelor.selfiecam.menu.MenuBase;

class FrameShowAnimatorListener extends AnimatorListenerAdapter {
    final MenuBase menu;

    FrameShowAnimatorListener(MenuBase menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.animating = false;
    }
}
