package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

/**
 * Edit hands the shot to the picture editor; back from there, save only leaves.
 */
class FrameEditClickListener implements View.OnClickListener {
    final CaptureFrameMenu menu;

    FrameEditClickListener(CaptureFrameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (!menu.animating) {
            menu.editDone = true;
            menu.recordEditFlag();
        }
    }
}
