package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

/**
 * Back drops the result and leaves; ignored while an animation runs.
 */
class VideoBackClickListener implements View.OnClickListener {
    final CaptureVideoMenu menu;

    VideoBackClickListener(CaptureVideoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (!menu.animating) {
            menu.handleBackPress();
        }
    }
}
