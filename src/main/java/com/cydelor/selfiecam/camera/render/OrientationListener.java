/*
 * Turns orientation sensor events into a rounded device rotation stored on the view. It then
 * updates the preview rotation and, when a camera controller exists, the controller's orientation.
 */
package com.cydelor.selfiecam.camera.render;

import android.content.Context;
import android.view.OrientationEventListener;

import com.lanrovo.camerabase.camera1.CameraUtil;

class OrientationListener extends OrientationEventListener {
    final CameraView view;

    OrientationListener(CameraView view, Context context) {
        super(context);
        this.view = view;
    }

    public void onOrientationChanged(int orientation) {
        // The orientation cannot be determined, typically when the device lies nearly flat, so the
        // last rotation is kept.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        view.deviceRotation = CameraUtil.roundOrientation(orientation, view.deviceRotation);
        view.setPreviewRotation(view.deviceRotation, view.sensorOrientation);
        // The controller may not exist yet, in which case only the preview rotation is updated.
        if (view.cameraController != null) {
            view.cameraController.setDeviceOrientation(view.deviceRotation);
        }
    }
}
