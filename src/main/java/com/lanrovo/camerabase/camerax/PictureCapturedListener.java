/*
 * Carries the rotation chosen when the picture was requested, ignoring CameraX's rotationDegrees;
 * success passes the image and closes it afterwards, and failure passes null so a failed picture
 * is reported.
 */
package com.lanrovo.camerabase.camerax;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;

class PictureCapturedListener extends ImageCapture.OnImageCapturedListener {
    final CameraXImp mImp;
    final int mRotation;

    PictureCapturedListener(CameraXImp imp, int rotation) {
        mImp = imp;
        mRotation = rotation;
    }

    @Override
    public void onCaptureSuccess(ImageProxy image, int rotationDegrees) {
        try {
            mImp.onPictureCaptured(image, mRotation);
        } finally {
            image.close();
        }
    }

    @Override
    public void onError(String message, Throwable cause) {
        mImp.onPictureCaptured(null, mRotation);
    }
}
