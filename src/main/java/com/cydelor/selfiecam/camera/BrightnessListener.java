package com.cydelor.selfiecam.camera;

import com.cydelor.selfiecam.widget.BrightNessSeekBarWrap.OnBrightNessChangedListener;

class BrightnessListener implements OnBrightNessChangedListener {
    final CameraActivity activity;

    BrightnessListener(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Brightness is applied on every change, each followed by scheduleBrightnessHide. Releasing
     * the touch needs no extra work.
     */
    @Override
    public void onBrightNessChanged(float val) {
        this.activity.cameraView.setBrightness(val);
        this.activity.scheduleBrightnessHide();
    }

    @Override
    public void onTouchReleased() {
    }
}
