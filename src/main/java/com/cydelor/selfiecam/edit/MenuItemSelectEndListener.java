/*
 * Animator listener tied to one MainMenuItem that makes the item's name view visible when the
 * animation ends; its start callback does nothing.
 */
package com.cydelor.selfiecam.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MenuItemSelectEndListener extends AnimatorListenerAdapter {
    final MainMenuItem menuItem;

    MenuItemSelectEndListener(MainMenuItem item) {
        menuItem = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menuItem.nameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
