/*
 * Forwards a legacy autofocus result to Camera1Imp.onFocusDone, ignoring both the success flag and
 * the camera argument.
 */
package com.lanrovo.camerabase.camera1;

import android.hardware.Camera;

class Camera1FocusCallback implements Camera.AutoFocusCallback {
    final Camera1Imp imp;

    Camera1FocusCallback(Camera1Imp imp) {
        this.imp = imp;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        imp.onFocusDone();
    }
}
