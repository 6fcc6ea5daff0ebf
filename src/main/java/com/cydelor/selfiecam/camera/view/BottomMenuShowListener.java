/*
 * Finishes a CameraBottomMenu animation. It clears busy, shows the menu row and the record view
 * and enables the record view. It restores the wheel unless hideWheel was given, then recomputes
 * the menu height.
 */
package com.cydelor.selfiecam.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.sweet.selfie.makeuppro1.R;

class BottomMenuShowListener extends AnimatorListenerAdapter {
    final CameraBottomMenu menu;
    final boolean hideWheel;

    BottomMenuShowListener(CameraBottomMenu menu, boolean hideWheel) {
        this.menu = menu;
        this.hideWheel = hideWheel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.busy = false;
        menu.findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
        menu.recordView.setVisibility(View.VISIBLE);
        menu.recordView.setEnabled(true);
        // The wheel comes back unless this close was asked to keep it hidden.
        if (!hideWheel) {
            menu.wheelLayout.setVisibility(View.VISIBLE);
        }
        // Called after every visibility change above, so it sees the final state of the row, the
        // record view and the wheel.
        menu.updateMenuHeight();
    }
}
