package com.cydelor.selfiecam.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MenuItemDeselectEndListener extends AnimatorListenerAdapter {
    final MainMenuItem item;

    MenuItemDeselectEndListener(MainMenuItem item) {
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // At the end of the deselect animation the animating flag is cleared and the selected
        // background is left fully transparent.
        item.setAnimating(false);
        item.background.setAlpha(0);
    }
}
