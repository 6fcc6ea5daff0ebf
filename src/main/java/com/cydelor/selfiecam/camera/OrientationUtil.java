package com.cydelor.selfiecam.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationUtil {
    /**
     * Rotation of the default display in degrees (0, 90, 180, 270).
     */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Orientation of the images of a camera (0 back, 1 front) as the display shows them: 90 for a
     * usual camera in portrait. Without such a camera, 90.
     */
    public static int getImageOrientation(Context context, int cameraId) {
        int wanted = cameraId == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                int display = getDisplayRotation(context);
                if (cameraId == 1) {
                    return (info.orientation + display) % 360;
                }
                return (info.orientation - display + 360) % 360;
            }
        }
        return 90;
    }
}
