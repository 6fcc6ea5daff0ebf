/*
 * Records the result of opening a camera device in the shared CameraOpenState and Camera2Imp
 * fields, then counts down mOpenLatch so the waiting opener can read mFailed. If the device opens
 * and the attempt was not canceled, it first creates the capture session and loads the
 * characteristics for mCameraId.
 */
package com.lanrovo.camerabase.camera2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Open camera callback.
 */
class OpenCameraStateCallback extends CameraDevice.StateCallback {
    final String mCameraId;

    final Camera2Imp.CameraOpenState mOwner;

    OpenCameraStateCallback(Camera2Imp.CameraOpenState owner, String cameraId) {
        this.mOwner = owner;
        this.mCameraId = cameraId;
    }

    /**
     * A disconnect while opening counts as failure, yet the device is still stored on Camera2Imp.
     */
    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        Log.e(Camera2Imp.TAG, mOwner.getName() + "--Open Camera failed,");
        mOwner.mFailed = true;
        mOwner.mImp.mCameraDevice = camera;
        mOwner.mOpenLatch.countDown();
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        Log.e(Camera2Imp.TAG, mOwner.getName() + "--Open Camera failed, error code=" + error);
        mOwner.mFailed = true;
        mOwner.mImp.mCameraDevice = camera;
        mOwner.mOpenLatch.countDown();
    }

    /**
     * mFailed ends up true if the attempt was canceled, createCaptureSession returned false, or
     * reading characteristics threw CameraAccessException. The latch is counted down only after
     * createCaptureSession returns.
     */
    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        Log.d(Camera2Imp.TAG, mOwner.getName() + "--Open Camera success,");

        mOwner.mFailed = false;
        mOwner.mImp.mCameraDevice = camera;
        if (!mOwner.mCanceled) {
            try {
                mOwner.mFailed = !mOwner.createCaptureSession();
                if (!mOwner.mFailed) {
                    mOwner.mImp.mCameraCharacteristics =
                            mOwner.mImp.mCameraManager.getCameraCharacteristics(mCameraId);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
                mOwner.mFailed = true;
            }
        } else {
            mOwner.mFailed = true;
        }
        mOwner.mOpenLatch.countDown();

        Log.d(Camera2Imp.TAG, mOwner.getName() + "--Open Camera And create Session done,");
    }
}
