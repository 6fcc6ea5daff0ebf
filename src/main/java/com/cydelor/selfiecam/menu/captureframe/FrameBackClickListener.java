package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

/**
 * Back drops the result and leaves; ignored while an animation runs.
 */
class FrameBackClickListener implements View.OnClickListener {
    final CaptureFrameMenu menu;

    FrameBackClickListener(CaptureFrameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (!menu.animating) {
            menu.handleBackPress();
        }
    }
}
