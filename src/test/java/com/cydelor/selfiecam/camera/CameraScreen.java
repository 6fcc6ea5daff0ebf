package com.cydelor.selfiecam.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.render.CameraView;
import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.sweet.selfie.makeuppro1.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * The camera screen as Android starts it on the host (its cameras, granted permissions, mounted
 * storage), and the user's moves on it. Settings are kept by one process-wide CameraSettings, so
 * each test states the ones it relies on before launching.
 */
public final class CameraScreen {
    public final ActivityController<CameraActivity> controller;
    public final CameraActivity activity;
    public final CameraView cameraView;

    private CameraScreen(Intent intent) {
        controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        activity = controller.get();
        // The camera's preview starts once onCreate has returned.
        AppHost.settle(100);
        cameraView = activity.findViewById(R.id.view_camera);
    }

    public static CameraSettings settings() {
        return CameraSettings.getInstance();
    }

    /** Launches the screen with this action and extras, resolved to its activity as Android does. */
    public static CameraScreen launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.setUpDevice(app, "");
        AppHost.mountStorage(1L << 30);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent.setPackage(app.getPackageName()), 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return new CameraScreen(intent);
    }

    public static CameraScreen launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The screen as the launcher starts it, on a device set up already (AppHost.setUpDevice). */
    public static CameraScreen start() {
        return new CameraScreen(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), CameraActivity.class));
    }

    /** The size of a JPEG, after checking that the bytes are one. */
    public static int[] jpegSize(byte[] bytes) {
        assertTrue("a JPEG", bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        AppHost.settle(50);
    }

    /** Taps an item of the top menu's "more" popup, then closes the popup with back. */
    public void clickMore(int id) {
        click(R.id.iv_more);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View popup = windows.get(windows.size() - 1);
        popup.findViewById(id).performClick();
        AppHost.settle(50);
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.settle(50);
    }

    /**
     * Stops the recording; a clip shorter than two seconds (of real time) is stopped once it is
     * that long.
     */
    public void stopRecording() {
        click(R.id.iv_record);
        idle(2000);
    }

    /**
     * Presses the shutter and waits until the shot is saved or held for review. The shadow camera
     * supports only auto focus and never answers it, so the device's answer is given here.
     */
    public void shutter() {
        click(R.id.iv_record);
        cameraView.onFocusFinished();
        AppHost.settle(50);
        AppHost.settleUntil(() -> cameraView.canCapture() || activity.isFinishing()
                || activity.findViewById(R.id.capture_frame_menu) != null, 5000);
    }

    /** Taps "Video" on the mode wheel under the record button. */
    public void videoMode() {
        View wheel = activity.findViewById(R.id.view_wheel_menu);
        float x = wheel.getWidth() / 2f + activity.getResources().getDimension(R.dimen.dp_72);
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle(50);
    }
}
