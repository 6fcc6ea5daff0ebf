package com.cydelor.selfiecam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part, shared by the start and the tests: the device's cameras and the granted
 * permissions, and letting the main looper and the app's own threads settle.
 */
public final class AppHost {

    private AppHost() {
    }

    /** The host's cameras: id 0 faces back, id 1 faces front, for both camera APIs. */
    public static void addCameras(Context context) {
        int[] facings = {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT};
        int[] lens = {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT};
        android.hardware.camera2.CameraManager manager =
                (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = shadowOf(characteristics);
            shadow.set(CameraCharacteristics.LENS_FACING, lens[id]);
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, info.orientation);
            shadowOf(manager).addCamera(String.valueOf(id), characteristics);
        }
    }

    public static void grantPermissions(Application app, String deny) throws Exception {
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (pkg.requestedPermissions == null || deny.equals("all")) {
            return;
        }
        List<String> denied = Arrays.asList(deny.split(","));
        List<String> granted = new ArrayList<>();
        for (String p : pkg.requestedPermissions) {
            if (!denied.contains(p)) {
                granted.add(p);
            }
        }
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
    }

    /** Runs the main looper for a while so that work posted from the app's threads lands. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
