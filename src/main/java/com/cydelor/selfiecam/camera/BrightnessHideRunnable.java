package com.cydelor.selfiecam.camera;

import android.view.View;

/**
 * Posted by scheduleBrightnessHide; hides the brightness bar 2000 ms after it was last used.
 */
class BrightnessHideRunnable implements Runnable {
    final CameraActivity activity;

    BrightnessHideRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.brightLayout.setVisibility(View.GONE);
    }
}
