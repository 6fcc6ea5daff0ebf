package com.cydelor.selfiecam;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity under Robolectric as Android would, doing
 * the host's part only (a back and a front camera, the app's permissions granted), takes it
 * through onResume and saves a PNG screenshot of its window.
 * <p>
 * System properties: start.activity (a class of the manifest instead of the launcher),
 * start.action, start.extras (key=value,... as strings; "true"/"false" become booleans, a|b|c a
 * string array), start.deny (comma-separated permissions not granted, or "all").
 * Run: mvn -q test -Dtest=StartApp [-Dstart.activity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.setUpDevice(app, System.getProperty("start.deny", ""));
        AppHost.mountStorage(1L << 30);

        Intent intent = buildIntent(app);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.settle(1000);
        // The display's part: frames drawn for a second, so that opening animations end.
        AppHost.drawFrames(activity.getWindow().getDecorView(), 1000);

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
}
