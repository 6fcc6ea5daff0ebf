package com.cydelor.selfiecam.camera;

public class CameraDefaults {
    /**
     * Camera the view opens first (0 back, 1 front): the stored choice, set before the view is
     * created. It starts at 1.
     */
    public static int cameraId = 1;
}
