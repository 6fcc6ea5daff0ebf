package com.cydelor.selfiecam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, shared by the start and the tests: the device's cameras and the granted
 * permissions, and letting the main looper and the app's own threads settle.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * The device's part of a start, once per test: the host's cameras, and the app's permissions
     * granted but those in deny (comma-separated, or "all").
     */
    public static void setUpDevice(Application app, String deny) throws Exception {
        addCameras(app);
        grantPermissions(app, deny);
    }

    /** The host's cameras: id 0 faces back, id 1 faces front, for both camera APIs. */
    private static void addCameras(Context context) {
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

    private static void grantPermissions(Application app, String deny) throws Exception {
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

    /**
     * The device's shared storage: mounted, with this many bytes free (Robolectric's reads as
     * removed and full, so the app would refuse to record).
     */
    public static void mountStorage(long availableBytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int blocks = (int) (availableBytes / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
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

    /** Settles until the condition holds (the app's threads may be slow), for at most millis. */
    public static void settleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(20);
        }
    }

    /**
     * Stands for the display: the clock moves on in 16 ms frames and the window is drawn at each
     * frame time, as the device's draw pass would (Robolectric draws no window itself), so
     * animations that run while drawn, such as a list's layout animation, play and end.
     */
    public static void drawFrames(View root, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo != null) {
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            }
            root.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
