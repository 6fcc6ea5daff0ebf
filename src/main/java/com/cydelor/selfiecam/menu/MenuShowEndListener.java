/*
 * Clears the menu's animating flag when its show animation ends, so handleBackPress stops
 * swallowing back presses.
 */
package com.cydelor.selfiecam.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MenuShowEndListener extends AnimatorListenerAdapter {
    final MenuBase menuBase;

    MenuShowEndListener(MenuBase base) {
        this.menuBase = base;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menuBase.animating = false;
    }
}
