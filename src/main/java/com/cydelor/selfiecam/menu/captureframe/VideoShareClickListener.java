package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

/**
 * The first share in the camera saves the result first; saveToPath then opens the sheet. Later
 * shares, and the editor's, open it for the saved file.
 */
class VideoShareClickListener implements View.OnClickListener {
    final CaptureVideoMenu menu;

    VideoShareClickListener(CaptureVideoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (menu.animating || menu.shareHelper.isShowing()) {
            return;
        }
        if (menu.preview && !menu.shareDone) {
            menu.animating = true;
            menu.saveReady = true;
            menu.setButtonsEnabled(false);
            menu.recordSaveFlag();
        } else {
            menu.showShareSheet();
        }
    }
}
