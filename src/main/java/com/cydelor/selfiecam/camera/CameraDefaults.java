package com.cydelor.selfiecam.camera;

public class CameraDefaults {
    /**
     * Mutable static shared by every caller. It starts at 1.
     */
    public static int defaultValue = 1;
}
