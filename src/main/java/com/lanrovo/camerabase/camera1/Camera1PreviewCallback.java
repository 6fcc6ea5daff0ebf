/*
 * Passes each legacy preview buffer to Camera1Imp.deliverFrame, which forwards it and queues it
 * again.
 */
package com.lanrovo.camerabase.camera1;

import android.hardware.Camera;

class Camera1PreviewCallback implements Camera.PreviewCallback {
    final Camera1Imp imp;

    Camera1PreviewCallback(Camera1Imp imp) {
        this.imp = imp;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        imp.deliverFrame(data);
    }
}
