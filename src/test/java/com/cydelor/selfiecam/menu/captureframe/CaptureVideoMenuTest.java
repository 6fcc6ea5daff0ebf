/*
 * Robolectric tests of video mode and its review, reusing the photo tests' launch, play and
 * storage helpers. startVideoMode makes ShadowMediaPlayer report every source as a 2000 ms clip,
 * stores the source it was asked about in played, and switches the wheel to video. Recording
 * leaves segment files in the app's external Movies folder. tempClips lists them, so the tests can
 * check the merge (one file in the review), deletion on back and clean-up after saving. The
 * auto-save tests check that the clip is saved without the review and that a failed copy keeps the
 * temporary clip.
 */
package com.cydelor.selfiecam.menu.captureframe;

import static com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenuTest.assertShareSheet;
import static com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenuTest.inMediaStore;
import static com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenuTest.launch;
import static com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenuTest.onlySavedFile;
import static com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenuTest.play;
import static com.cydelor.selfiecam.menu.captureframe.CaptureFrameMenuTest.savedFiles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.camera.CameraScreen;
import com.cydelor.selfiecam.widget.RecordView;
import com.cydelor.selfiecam.widget.VideoFeature;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * Video mode and the video review (mode 6) from the camera screen: wheel, record button, camera
 * switch while recording, stop, then the review's buttons or auto-save.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureVideoMenuTest {

    /**
     * The data source the shadow player was last asked about, set in the info provider and
     * compared with the merged clip.
     */
    private DataSource played;

    @Test
    public void recordingOfTwoSegmentsOpensTheReviewAndSaveCopiesTheClip() throws Exception {
        CameraActivity activity = startVideoMode().activity;
        RecordView record = activity.findViewById(R.id.iv_record);
        record.performClick();
        play(500);
        // Switching the camera pauses the recording and resumes it in a second segment.
        View cameraSwitch = activity.findViewById(R.id.iv_camera_switch);
        assertTrue(cameraSwitch.isShown());
        cameraSwitch.performClick();
        // A second temporary file means the switch closed the first segment and started another.
        AppHost.settleUntil(() -> tempClips(activity).length == 2, 5000);
        assertTrue(record.isRecording());
        assertEquals(2, tempClips(activity).length);

        // A tap in the first two seconds does not stop the recording; one after that does.
        record.performClick();
        // The tap above came less than two seconds into the recording, so recording is still on
        // after 1600 ms more; the next tap comes after that mark.
        play(1600);
        assertTrue(record.isRecording());
        record.performClick();
        play(2000);
        File clip = review(activity);
        // The player was given the merged clip's path.
        assertEquals(DataSource.toDataSource(clip.getPath()), played);
        // The camera view is hidden while the clip plays.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_camera).getVisibility());

        // Read before saving, so the saved copy can be compared byte for byte.
        byte[] merged = Files.readAllBytes(clip.toPath());
        activity.findViewById(R.id.capture_frame_menu).findViewById(R.id.iv_save).performClick();
        play(3000);
        File saved = onlySavedFile();
        assertArrayEquals(merged, Files.readAllBytes(saved.toPath()));
        assertTrue(inMediaStore(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, saved));
        // Saving also empties the temporary folder.
        assertEquals(0, tempClips(activity).length);
    }

    @Test
    public void backDeletesTheClipAndReturnsToThePreview() throws Exception {
        CameraActivity activity = pressInReview(R.id.iv_back);

        assertEquals(0, tempClips(activity).length);
        assertNull(savedFiles());
        assertFalse(((VideoFeature) activity.findViewById(R.id.view_content_layout)).isVideoVisible());
        assertTrue(activity.findViewById(R.id.view_camera).isShown() && activity.findViewById(R.id.iv_record).isShown());
    }

    @Test
    public void shareOpensTheShareSheetForTheSavedClip() throws Exception {
        CameraActivity activity = pressInReview(R.id.iv_share);

        assertShareSheet(activity, "video/mp4");
        assertTrue(inMediaStore(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, onlySavedFile()));
    }

    @Test
    public void withAutoSaveTheClipIsSavedWithoutTheReview() throws Exception {
        CameraScreen screen = startVideoMode();
        CameraActivity activity = screen.activity;
        // Turns auto-save on from the more menu, overriding the false set in launch.
        screen.clickMore(R.id.ll_auto_save);
        recordClip(activity);
        play(500);

        // The review view was never added, so findViewById gives null rather than a hidden view.
        assertNull(activity.findViewById(R.id.capture_frame_menu));
        assertTrue(inMediaStore(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, onlySavedFile()));
        assertEquals(0, tempClips(activity).length);
    }

    @Test
    public void withAutoSaveAFailedCopyKeepsTheRecording() throws Exception {
        CameraScreen screen = startVideoMode();
        CameraActivity activity = screen.activity;
        screen.clickMore(R.id.ll_auto_save);
        // A file where the save folder belongs: the copy cannot be written.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mint");
        // Deleting the folder and creating a plain file in its place, after mkdirs makes sure DCIM
        // exists, leaves the copy nowhere to write.
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        recordClip(activity);
        play(500);

        // The one temporary clip is kept when the copy fails.
        assertEquals(1, tempClips(activity).length);
    }

    /** The camera screen switched to video on the wheel. The host's player knows every clip. */
    private CameraScreen startVideoMode() throws Exception {
        // Each source is answered with a 2000 ms duration and no preparation delay, so the
        // review's player can prepare any clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played = source;
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        CameraScreen screen = launch();
        screen.videoMode();
        play(300);
        return screen;
    }

    /** A clip recorded in video mode, then a button of its review pressed. */
    private CameraActivity pressInReview(int button) throws Exception {
        CameraActivity activity = startVideoMode().activity;
        recordClip(activity);
        review(activity);
        activity.findViewById(R.id.capture_frame_menu).findViewById(button).performClick();
        play(500);
        return activity;
    }

    /** A clip of at least two seconds: the record button ignores taps before that. */
    private static void recordClip(CameraActivity activity) throws InterruptedException {
        View record = activity.findViewById(R.id.iv_record);
        record.performClick();
        // 2100 ms puts the stop tap past the two-second minimum.
        play(2100);
        record.performClick();
        play(2000);
    }

    /**
     * The review after the merge: the merged clip is the only temporary one, and the player gets
     * its surface (the host's display answers).
     */
    private static File review(CameraActivity activity) throws InterruptedException {
        AppHost.settle(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.capture_frame_menu).getVisibility());
        File[] clips = tempClips(activity);
        assertEquals(1, clips.length);
        TextureView video = activity.findViewById(R.id.view_video);
        // The listener is called by hand with a 320x426 size, which hands the player a surface to
        // draw on.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 426);
        play(200);
        return clips[0];
    }

    private static File[] tempClips(CameraActivity activity) {
        // Both the segments and the merged clip are kept in the app's external Movies folder.
        return activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
    }
}
