/*
 * Passes every tap on the video review's save button to the menu's performSave, without checking
 * animating here.
 */
package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

class VideoSaveClickListener implements View.OnClickListener {
    final CaptureVideoMenu menu;

    VideoSaveClickListener(CaptureVideoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.performSave();
    }
}
