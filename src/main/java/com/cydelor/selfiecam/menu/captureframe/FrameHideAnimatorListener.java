package com.cydelor.selfiecam.menu.captureframe;

import android.animation.Animator;
import android.view.View;

import com.cydelor.selfiecam.menu.MenuBase;
import com.cydelor.selfiecam.menu.MenuHideEndListener;

/**
 * Ends the review's hide: closed again, so back and the camera keys pass the menu by (see
 * MenuBase.handleBackPress), and gone.
 */
class FrameHideAnimatorListener extends MenuHideEndListener {

    FrameHideAnimatorListener(MenuBase menu) {
        super(menu, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        menuBase.setVisibility(View.GONE);
    }
}
