package com.lanrovo.camerabase.camera1;

import android.content.Context;
import android.os.Environment;
import android.view.OrientationEventListener;

import com.lanrovo.camerabase.options.Facing;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class CameraUtil {
    /**
     * Degrees the device must turn past the 45-degree boundary before a new orientation is taken.
     */
    private static final int ORIENTATION_HYSTERESIS = 5;
    private static final AtomicInteger videoCounter = new AtomicInteger();

    /**
     * Clockwise rotation of the preview for the given sensor angle and screen rotation; the front
     * camera compensates its mirror.
     */
    public static int getDisplayOrientation(Facing facing, int cameraOrientation, int screenRotation) {
        if (facing == Facing.FRONT) {
            int result = (cameraOrientation + screenRotation) % 360;
            return (360 - result) % 360;
        }
        return (cameraOrientation - screenRotation + 360) % 360;
    }

    /**
     * Rotation of a frame taken while the device is turned by deviceRotation; the front camera
     * sees the turn mirrored.
     */
    public static int getFrameRotation(int cameraId, int deviceRotation) {
        if (cameraId == Facing.FRONT.value()) {
            return (360 - deviceRotation) % 360;
        }
        return deviceRotation % 360;
    }

    /**
     * Rounds a sensor orientation to 0, 90, 180 or 270, keeping the previous value until the new
     * one is past the boundary by ORIENTATION_HYSTERESIS. Example: previous 0, 49 gives 90 but 48
     * stays 0.
     */
    public static int roundOrientation(int orientation, int previous) {
        boolean change;
        if (previous == OrientationEventListener.ORIENTATION_UNKNOWN) {
            change = true;
        } else {
            int dist = Math.abs(orientation - previous);
            dist = Math.min(dist, 360 - dist);
            change = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (change) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return previous;
    }

    /**
     * A new file path under the app's movies folder, unique per call.
     */
    public static String getVideoOutputPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "VID_" + time + "_" + videoCounter.incrementAndGet() + ".mp4").getAbsolutePath();
    }
}
