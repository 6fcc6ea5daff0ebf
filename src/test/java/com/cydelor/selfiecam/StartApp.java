package com.cydelor.selfiecam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity under Robolectric as Android would, doing
 * the host's part only (a back and a front camera, the app's permissions granted), takes it
 * through onResume and saves a PNG screenshot of its window.
 * <p>
 * System properties: start.activity (a class of the manifest instead of the launcher),
 * start.action, start.extras (key=value,... as strings; "true"/"false" become booleans, a|b|c a
 * string array),
 * start.deny (comma-separated permissions not granted, or "all").
 * Run: mvn -q test -Dtest=StartApp [-Dstart.activity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addCameras(app);
        grantPermissions(app, System.getProperty("start.deny", ""));

        Intent intent = buildIntent(app);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Started " + cls.getName() + " (finishing=" + activity.isFinishing() + "); screenshot: "
                + save(decor, cls.getSimpleName()));
        // Windows above the activity's own (dialogs) are saved beside it.
        int n = 0;
        for (View root : windowRoots()) {
            if (root != decor && root.isShown()) {
                System.out.println("Window above it: " + save(root, cls.getSimpleName() + "-window" + (++n)));
            }
        }
    }

    private static File save(View root, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowRoots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private static Intent buildIntent(Context context) {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        } else {
            intent = new Intent().setComponent(new ComponentName(context.getPackageName(), name));
        }
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) {
            intent.setAction(action);
        }
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                String value = kv.substring(eq + 1);
                if (value.contains("|")) {
                    intent.putExtra(kv.substring(0, eq), value.split("\\|"));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(kv.substring(0, eq), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(kv.substring(0, eq), value);
                }
            }
        }
        return intent;
    }

    /** The host's cameras: id 0 faces back, id 1 faces front, for both camera APIs. */
    static void addCameras(Context context) {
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

    static void grantPermissions(Application app, String deny) throws Exception {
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
}
