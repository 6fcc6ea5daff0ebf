/*
 * Robolectric tests that launch CameraActivity through CameraScreen on a 360dp by 640dp xhdpi
 * screen and use it as a user would. They cover the preview layout for each aspect, saving with
 * auto-save, a capture request that returns its output, the self-timer, camera switching and back
 * handling. CameraSettings is one shared instance, so each test first writes the settings it
 * relies on, then launches. After clicking views by id and idling the main looper, the tests check
 * the views, the camera's state, storage or the MediaStore.
 */
package com.cydelor.selfiecam.camera;

import static com.cydelor.selfiecam.camera.CameraScreen.idle;
import static com.cydelor.selfiecam.camera.CameraScreen.jpegSize;
import static com.cydelor.selfiecam.camera.CameraScreen.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cydelor.selfiecam.camera.settings.CameraSettingsMenu;
import com.lanrovo.camerabase.options.CameraState;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * The camera screen's jobs, through CameraActivity as the launcher (or a capture request) starts
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraActivityTest {

    @Test
    public void launchShowsThePreviewAtItsAspectAndEnablesTheMenus() throws Exception {
        // 4:3 written as a float (4/3). It is set before launch because CameraSettings outlives
        // each test, so an earlier test's aspect would otherwise carry over.
        settings().setPreviewAspect(1.3333334F);
        CameraScreen screen = CameraScreen.launch();

        assertTrue("preview started", screen.cameraView.isCameraReady());
        assertTrue(screen.activity.findViewById(R.id.iv_more).isEnabled());
        assertTrue(screen.activity.findViewById(R.id.iv_record).isEnabled());
        // 4:3 lies at the top of the screen, as its viewport says.
        View surface = screen.cameraView.renderSurface;
        assertEquals(0, surface.getTop());
        // For a surface 720 px wide (360dp at xhdpi), 4:3 means 960 px tall. Multiplying before
        // dividing keeps the integer result exact.
        assertEquals(surface.getWidth() * 4 / 3, surface.getHeight());
    }

    @Test
    public void aspectButtonMovesThePreviewAndIsKept() throws Exception {
        settings().setPreviewAspect(1.3333334F);
        CameraScreen screen = CameraScreen.launch();
        View surface = screen.cameraView.renderSurface;

        // Each click steps to the next aspect: from 4:3 to 16:9 here, then to 1:1 on the second
        // click.
        screen.click(R.id.iv_preview_aspect);
        assertEquals("16:9 fills the screen", screen.cameraView.getHeight(), surface.getHeight());

        screen.click(R.id.iv_preview_aspect);
        assertEquals("1:1 sits below the top bar",
                screen.activity.getResources().getDimensionPixelOffset(R.dimen.dp_80), surface.getTop());
        assertEquals(surface.getWidth(), surface.getHeight());
        assertTrue(screen.cameraView.isCameraReady());
        // A fresh menu reads the stored value, so this shows that 1:1 was persisted and not only
        // applied to the view. The delta is 0 because 1.0F is exact.
        assertEquals(1.0F, new CameraSettingsMenu(screen.activity).getPreviewAspect(), 0F);
    }

    @Test
    public void shutterWithAutoSaveSavesThePhotoToThePicturesAndTheMediaStore() throws Exception {
        settings().setAutoSave(true);
        CameraScreen screen = CameraScreen.launch();

        screen.shutter();

        // Auto-saved photos go to a "Mint" folder under DCIM. A count of one shows that one press
        // saved one photo.
        File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mint").listFiles();
        assertNotNull(photos);
        assertEquals(1, photos.length);
        // jpegSize checks the JPEG start bytes and then decodes only the bounds, so a positive
        // width shows the file decodes as an image.
        assertTrue(jpegSize(Files.readAllBytes(photos[0].toPath()))[0] > 0);
        // The query filters on the display name, so the row it matches belongs to this file.
        try (Cursor cursor = screen.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{photos[0].getName()}, null)) {
            assertEquals(1, cursor.getCount());
        }
        assertTrue("ready for the next shot", screen.cameraView.isCameraReady());
    }

    @Test
    public void captureRequestWritesThePhotoToItsOutputAndReturnsOk() throws Exception {
        settings().setAutoSave(true);
        // The shadow resolver serves this Uri from the stream registered below, so the authority
        // only has to be well formed.
        Uri output = Uri.parse("content://com.example.caller/shot.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The stream receives everything the activity writes to the output Uri, which keeps the
        // photo in memory for the check.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(output, written);
        CameraScreen screen = CameraScreen.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output));

        screen.shutter();

        // With EXTRA_OUTPUT the shot goes back to the caller: the activity sets RESULT_OK and
        // finishes, and the caller's stream holds a JPEG.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertTrue(screen.activity.isFinishing());
        assertTrue(jpegSize(written.toByteArray())[0] > 0);
    }

    @Test
    public void timerCountsDownThenShoots() throws Exception {
        // Starting from 0 means one tap of the timer item gives 3, as the next assert expects.
        settings().setDelayTime(0);
        CameraScreen screen = CameraScreen.launch();
        screen.clickMore(R.id.iv_timer);
        assertEquals(3, settings().getDelayTime());

        // With a delay set, the shutter starts a countdown instead of shooting at once.
        screen.click(R.id.iv_record);
        TextView countdown = screen.activity.findViewById(R.id.view_delay_time);
        assertEquals("3", countdown.getText().toString());
        // The count steps once a second: it reads 3 at 0 s, 2 at 1 s and 1 at 2 s.
        idle(2000);
        assertEquals("1", countdown.getText().toString());
        // The camera is still idle, so no shot is taken before the count ends.
        assertEquals(CameraState.STATE_IDLE, screen.cameraView.getCameraState());
        // 1100 ms more passes the 3 s mark with a margin, so the countdown is gone.
        idle(1100);
        assertEquals(View.GONE, countdown.getVisibility());
        // The shot waits for the camera's focus.
        assertEquals(CameraState.STATE_CAPTURE_AFTER_FOCUSED, screen.cameraView.getCameraState());
    }

    @Test
    public void switchButtonReopensTheOtherCameraAndKeepsIt() throws Exception {
        // Starting on camera 1 gives the switch a definite target, camera 0.
        settings().setCameraId(1);
        CameraScreen screen = CameraScreen.launch();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        screen.click(R.id.iv_camera_switch);

        // ShadowCamera records the last opened id, which proves the switch reopened the hardware
        // and did not just update the view.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, screen.cameraView.getCameraId());
        // The new id is written to settings, so the next launch opens the same camera.
        assertEquals(0, settings().getCameraId());
        assertTrue(screen.cameraView.isCameraReady());
        // The button is enabled again once the reopen has finished.
        assertTrue(screen.activity.findViewById(R.id.iv_camera_switch).isEnabled());
    }

    @Test
    public void backClosesTheOpenPanelThenLeaves() throws Exception {
        CameraScreen screen = CameraScreen.launch();
        // 300 ms lets the filter panel finish appearing before back is pressed.
        screen.click(R.id.iv_filter);
        idle(300);

        // The first back only closes the panel.
        screen.activity.onBackPressed();
        idle(300);
        assertFalse(screen.activity.isFinishing());

        // With no panel open, back finishes the activity.
        screen.activity.onBackPressed();
        assertTrue(screen.activity.isFinishing());
    }
}
