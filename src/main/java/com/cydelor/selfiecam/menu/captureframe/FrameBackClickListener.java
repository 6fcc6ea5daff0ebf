package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

import com.cydelor.selfiecam.menu.MenuBase;

/**
 * Back drops the result and leaves; ignored while an animation runs.
 */
class FrameBackClickListener implements View.OnClickListener {
    final MenuBase menu;

    FrameBackClickListener(MenuBase menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (!menu.animating) {
            menu.handleBackPress();
        }
    }
}
