/*
 * Tests the camera, renderer and recorder under CameraView, driving the camera screen through
 * CameraScreen. A shot opened in the editor must be a JPEG of the preview frame turned upright. A
 * call on a released camera handle must return instead of blocking, and the torch used while
 * recording must go off once the recording stops.
 */
package com.cydelor.selfiecam.camera.render;

import static com.cydelor.selfiecam.camera.CameraScreen.idle;
import static com.cydelor.selfiecam.camera.CameraScreen.jpegSize;
import static com.cydelor.selfiecam.camera.CameraScreen.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.CameraScreen;
import com.cydelor.selfiecam.edit.PicEditActivity;
import com.lanrovo.camerabase.camera1.CameraManager;
import com.lanrovo.camerabase.options.Flash;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The camera, renderer and recorder under CameraView, driven from the camera screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraViewTest {

    @Test
    public void photoForTheEditorIsAJpegOfThePreviewSize() throws Exception {
        // With auto-save off the shot is held for review instead of being stored, and a zero delay
        // makes the shutter shoot at once.
        settings().setAutoSave(false);
        settings().setDelayTime(0);
        CameraScreen screen = CameraScreen.launch();
        screen.shutter();
        // The review screen holds the shot; its edit button writes it for the editor.
        screen.activity.findViewById(R.id.capture_frame_menu).findViewById(R.id.iv_edit).performClick();
        AppHost.settle(300);

        // The editor is not run. Robolectric records the intent that would start it, and that
        // intent carries the written file under "path".
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), edit.getComponent().getClassName());
        int[] size = jpegSize(Files.readAllBytes(new File(edit.getStringExtra("path")).toPath()));
        // The frame is turned upright for the portrait screen.
        int[] preview = {screen.cameraView.renderSurface.getImageHeight(), screen.cameraView.renderSurface.getImageWidth()};
        // Width and height are swapped because the frame is turned upright: a 640 by 480 frame,
        // for example, gives a 480 by 640 JPEG.
        assertArrayEquals(preview, size);
    }

    @Test
    public void callsOnAReleasedCameraReturn() throws Exception {
        AppHost.setUpDevice(RuntimeEnvironment.getApplication(), "");
        // Opens camera 0 directly through the camera manager, with no screen involved.
        CameraManager.CameraHandle camera = CameraManager.getInstance().openCamera(0);
        camera.release();

        // stopPreview runs on a daemon thread, so a call that blocks cannot hang the test run.
        // join waits at most 5 s, and isAlive then shows whether the call returned.
        Thread stop = new Thread(camera::stopPreview);
        stop.setDaemon(true);
        stop.start();
        stop.join(5000);
        assertFalse("stopPreview still blocked", stop.isAlive());
    }

    @Test
    public void torchGoesOffAfterARecording() throws Exception {
        settings().setCameraId(0);
        settings().setDelayTime(0);
        CameraScreen screen = CameraScreen.launch();
        screen.videoMode();
        // What the flash switch does (the menu offers it only for photos).
        screen.activity.setFlashEnabled(true);

        screen.click(R.id.iv_record);
        // While recording with flash enabled, the flash mode is the torch.
        assertEquals(Flash.TORCH, screen.cameraView.flash);
        // Idles past the two seconds a clip is given before stopRecording, so the stop ends a
        // recording that is already running.
        idle(2100);
        screen.stopRecording();

        assertFalse(screen.cameraView.isRecording());
        assertEquals(Flash.OFF, screen.cameraView.flash);
    }
}
