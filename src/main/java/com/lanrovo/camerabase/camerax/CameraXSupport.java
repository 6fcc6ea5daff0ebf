package com.lanrovo.camerabase.camerax;

import androidx.camera.core.CameraX;

public class CameraXSupport {
    /**
     * CameraX is used only when it can serve both a back and a front camera.
     */
    public static boolean isAvailable() {
        try {
            return CameraX.hasCameraWithLensFacing(CameraX.LensFacing.BACK)
                    && CameraX.hasCameraWithLensFacing(CameraX.LensFacing.FRONT);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
