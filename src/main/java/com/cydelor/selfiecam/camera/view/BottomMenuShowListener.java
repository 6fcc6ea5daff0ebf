package com.cydelor.selfiecam.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.sweet.selfie.makeuppro1.R;

/**
 * At animation end it clears busy, shows ll_menu and the record view, and re-enables recording.
 */
class BottomMenuShowListener extends AnimatorListenerAdapter {
    final CameraBottomMenu menu;
    final boolean visibleOnEnd;

    BottomMenuShowListener(CameraBottomMenu menu, boolean visibleOnEnd) {
        this.menu = menu;
        this.visibleOnEnd = visibleOnEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.busy = false;
        menu.findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
        menu.recordView.setVisibility(View.VISIBLE);
        menu.recordView.setEnabled(true);
        // The wheel is made visible only when visibleOnEnd is false.
        if (!visibleOnEnd) {
            menu.wheelLayout.setVisibility(View.VISIBLE);
        }
        menu.updateMenuHeight();
    }
}
