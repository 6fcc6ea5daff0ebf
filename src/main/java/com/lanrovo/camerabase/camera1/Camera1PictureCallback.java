/*
 * Carries the rotation computed at capture time to Camera1Imp.onPictureData together with the JPEG
 * bytes, since the legacy callback supplies no rotation of its own.
 */
package com.lanrovo.camerabase.camera1;

import android.hardware.Camera;

class Camera1PictureCallback implements Camera.PictureCallback {
    final Camera1Imp imp;
    final int rotation;

    Camera1PictureCallback(Camera1Imp imp, int rotation) {
        this.imp = imp;
        this.rotation = rotation;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        imp.onPictureData(data, rotation);
    }
}
