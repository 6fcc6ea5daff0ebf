/*
 * Watches each completed capture while a focus trigger runs and calls the controller's onFocusDone
 * once the AF state is locked, focused or not, or is not reported; scanning states wait for a
 * later result.
 */
package com.lanrovo.camerabase.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

/**
 * Reports the end of an autofocus trigger once the AF state locks, focused or not.
 */
class FocusCaptureCallback extends CameraCaptureSession.CaptureCallback {
    final Camera2Imp imp;

    FocusCaptureCallback(Camera2Imp imp) {
        this.imp = imp;
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
        Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
        // Every further locked result calls onFocusDone again, since the callback never stops
        // itself.
        if (state == null || state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                || state == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
            imp.onFocusDone();
        }
    }
}
