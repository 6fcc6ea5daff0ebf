/*
 * Reacts to capture session configuration for CameraXImp: on success it starts the preview and
 * then reports the session ready; on failure it reports a camera error.
 */
package com.lanrovo.camerabase.camerax;

import android.hardware.camera2.CameraCaptureSession;

import androidx.annotation.NonNull;

import com.cydelor.common.utils.AppLogger;

class CaptureSessionStateCallback extends CameraCaptureSession.StateCallback {
    final CameraXImp mImp;

    CaptureSessionStateCallback(CameraXImp imp) {
        mImp = imp;
    }

    /**
     * The preview is started before onCaptureSessionReady, on the thread that delivers this
     * callback; that thread's id is logged.
     */
    @Override
    public void onConfigured(@NonNull CameraCaptureSession session) {
        AppLogger.debug("CameraXImp", "Camera capture session onConfigured. id=" + Thread.currentThread().getId());
        mImp.startPreview();
        if (mImp.mCameraCallbacks != null) {
            mImp.mCameraCallbacks.onCaptureSessionReady();
        }
    }

    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
        AppLogger.debug("CameraXImp", "Camera capture session onConfigureFailed.");
        if (mImp.mCameraCallbacks != null) {
            mImp.mCameraCallbacks.onCameraError();
        }
    }
}
