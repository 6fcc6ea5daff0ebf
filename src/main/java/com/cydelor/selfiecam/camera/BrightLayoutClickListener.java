package com.cydelor.selfiecam.camera;

import android.view.View;

/**
 * A tap on the brightness bar's area keeps the bar up for another 2000 ms instead of reaching
 * the preview below.
 */
class BrightLayoutClickListener implements View.OnClickListener {
    final CameraActivity activity;

    BrightLayoutClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.scheduleBrightnessHide();
    }
}
