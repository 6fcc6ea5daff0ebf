/*
 * Forwards camera device state changes to the callbacks of CameraXImp. Opening is only logged,
 * while a disconnect and an error both become onCameraError.
 */
package com.lanrovo.camerabase.camerax;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

import com.cydelor.common.utils.AppLogger;

class CameraDeviceStateCallback extends CameraDevice.StateCallback {
    final CameraXImp mImp;

    CameraDeviceStateCallback(CameraXImp imp) {
        mImp = imp;
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        AppLogger.debug("CameraXImp", "Camera device onOpened.");
    }

    /**
     * A disconnect is reported exactly like an error, so the callbacks cannot tell the two apart.
     */
    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        AppLogger.debug("CameraXImp", "Camera device onDisconnected.");
        if (mImp.mCameraCallbacks != null) {
            mImp.mCameraCallbacks.onCameraError();
        }
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        AppLogger.debug("CameraXImp", "Camera device onError.");
        if (mImp.mCameraCallbacks != null) {
            mImp.mCameraCallbacks.onCameraError();
        }
    }
}
