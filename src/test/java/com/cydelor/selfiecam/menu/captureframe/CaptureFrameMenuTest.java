/*
 * Robolectric tests of the photo review that opens after the shutter when auto-save is off. launch
 * sets the shared camera settings, starts the camera and marks its window visible; shoot presses
 * the shutter and returns the review menu. The tests then press save, back or share and check the
 * DCIM/Mint folder, the media store and the share intent. The static helpers are package-visible
 * and are reused by CaptureVideoMenuTest.
 */
package com.cydelor.selfiecam.menu.captureframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.camera.CameraScreen;
import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * The photo review (mode 4) as the user reaches it: shutter on the camera screen with auto-save off.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureFrameMenuTest {

    @Test
    public void saveWritesTheShotAndInsertsItIntoTheMediaStore() throws Exception {
        CameraScreen screen = launch();
        CameraActivity activity = screen.activity;
        // play gives the save both looper time and real time for the app's threads.
        shoot(screen).findViewById(R.id.iv_save).performClick();
        play(2000);

        File shot = onlySavedFile();
        assertTrue(shot.getName().endsWith(".jpg") && shot.length() > 0);
        assertTrue(inMediaStore(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot));
        // Once saved, the review hides itself.
        assertEquals(View.GONE, activity.findViewById(R.id.capture_frame_menu).getVisibility());
    }

    @Test
    public void backDropsTheShotAndReturnsToThePreview() throws Exception {
        CameraScreen screen = launch();
        CameraActivity activity = screen.activity;
        shoot(screen).findViewById(R.id.iv_back).performClick();
        play(500);

        // Null, not an empty array: listFiles returns null when the Mint folder does not exist, so
        // back must not even create it.
        assertNull(savedFiles());
        // The preview is ready to take another shot.
        assertTrue(screen.cameraView.canCapture() && screen.cameraView.isCameraReady());
        // The closed review no longer holds back: it leaves the camera screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOpensTheShareSheetForTheSavedShot() throws Exception {
        CameraScreen screen = launch();
        CameraActivity activity = screen.activity;
        shoot(screen).findViewById(R.id.iv_share).performClick();
        AppHost.settle(500);

        assertShareSheet(activity, "image/jpeg");
        // Sharing also saves the shot and adds it to the media store.
        assertTrue(inMediaStore(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, onlySavedFile()));
    }

    /**
     * The camera screen from the launcher (CameraScreen) with the settings the tests expect and its
     * window shown, so Lottie plays.
     */
    static CameraScreen launch() throws Exception {
        CameraSettings settings = CameraScreen.settings();
        // Auto-save off makes the shutter open the review, and a delay of 0 takes the shot at
        // once.
        settings.setAutoSave(false);
        settings.setDelayTime(0);
        settings.setHighQuality(false);
        CameraScreen screen = CameraScreen.launch();
        // ViewRootImpl and its dispatchAppVisibility are hidden from the SDK, hence the
        // reflection; passing true makes the window count as visible.
        Object root = screen.activity.getWindow().getDecorView().getViewRootImpl();
        root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        AppHost.settle(300);
        return screen;
    }

    /** The shutter in photo mode; the review opens with the shot. */
    static View shoot(CameraScreen screen) {
        screen.shutter();
        View menu = screen.activity.findViewById(R.id.capture_frame_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        return menu;
    }

    /** Lets time pass on the main looper (animations, delays) and the app's threads. */
    static void play(long millis) throws InterruptedException {
        // Steps of 50 ms on the looper, each with a 10 ms real sleep; play(2000) runs 40 steps,
        // about 400 ms of wall time, then a final settle.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        AppHost.settle(100);
    }

    /** What the app saved to its folder on the shared storage (DCIM/Mint), or null. */
    static File[] savedFiles() {
        // listFiles returns null when the folder is missing or is not a directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mint").listFiles();
    }

    static File onlySavedFile() {
        File[] files = savedFiles();
        // Exactly one file, so a test that saved twice or not at all fails here.
        assertEquals(1, files.length);
        return files[0];
    }

    static boolean inMediaStore(CameraActivity activity, Uri collection, File file) {
        // Matched by display name alone, in the collection given (images or video).
        try (Cursor cursor = activity.getContentResolver().query(collection, null,
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{file.getName()}, null)) {
            // False when the query returns no cursor or no matching row.
            return cursor != null && cursor.moveToFirst();
        }
    }

    static void assertShareSheet(CameraActivity activity, String type) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertFalse(send.getParcelableExtra(Intent.EXTRA_STREAM) == null);
    }
}
