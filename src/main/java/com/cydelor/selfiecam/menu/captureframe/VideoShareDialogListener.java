package com.cydelor.selfiecam.menu.captureframe;

import com.cydelor.selfiecam.share.ShareHelper;

/**
 * When the share sheet cannot open, the buttons come back at once.
 */
class VideoShareDialogListener implements ShareHelper.OnShareListener {
    final CaptureVideoMenu menu;

    VideoShareDialogListener(CaptureVideoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onShareStarted(boolean started) {
        if (!started) {
            menu.setButtonsEnabled(true);
        }
    }
}
