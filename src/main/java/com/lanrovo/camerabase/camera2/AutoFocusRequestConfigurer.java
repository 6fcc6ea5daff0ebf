/*
 * Sets a capture request to auto-focus mode with the focus trigger set to cancel, which resets any
 * focus scan in progress.
 */
package com.lanrovo.camerabase.camera2;

import android.hardware.camera2.CaptureRequest;

class AutoFocusRequestConfigurer implements Camera2Imp.RequestConfigurer {
    final Camera2Imp mImp;

    AutoFocusRequestConfigurer(Camera2Imp mImp) {
        this.mImp = mImp;
    }

    @Override
    public void configure(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
    }
}
