/*
 * Finishes a CameraBottomMenu animation by writing straight into the menu's fields. It clears
 * busy, re-enables the record view and sets the compare view from menuOpened, repositioning it
 * through updateCompareMargin only when it is shown.
 */
package com.cydelor.selfiecam.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BottomMenuHideListener extends AnimatorListenerAdapter {
    final CameraBottomMenu menu;

    BottomMenuHideListener(CameraBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.busy = false;
        menu.recordView.setEnabled(true);
        if (menu.menuOpened) {
            menu.compareView.setVisibility(View.VISIBLE);
            menu.updateCompareMargin();
        } else {
            menu.compareView.setVisibility(View.GONE);
        }
    }
}
