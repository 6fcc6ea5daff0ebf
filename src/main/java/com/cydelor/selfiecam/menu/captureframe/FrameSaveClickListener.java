/*
 * Passes every tap on the save button to the menu's performSave, without checking animating here.
 */
package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

class FrameSaveClickListener implements View.OnClickListener {
    final CaptureFrameMenu menu;

    FrameSaveClickListener(CaptureFrameMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.performSave();
    }
}
