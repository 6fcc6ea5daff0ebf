/*
 * Robolectric tests of the gallery as the camera's album thumbnail opens it, on a 360x640dp xhdpi
 * screen. Before each test the device host is set up, the host media store is installed and one
 * image, IMG_photo.jpg, is added to it. openAlbum taps the thumbnail, builds the gallery from the
 * intent the camera started and waits for the grid's single cell, which the tests then select.
 * RatingManagerTest.newProcess() runs both before and after each test, so no test inherits the
 * rating state another one left.
 */
package com.cydelor.selfiecam.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.HostMediaStore;
import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.camera.CameraScreen;
import com.cydelor.selfiecam.edit.PicEditActivity;
import com.cydelor.selfiecam.settings.feedback.FeedbackActivity;
import com.cydelor.selfiecam.settings.rating.RatingManagerTest;
import com.sweet.selfie.makeuppro1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryActivityTest {

    /**
     * The file behind the media store entry; the editor test expects its path in the intent's
     * "path" extra.
     */
    private File photo;

    @Before
    public void aPhoto() throws Exception {
        RatingManagerTest.newProcess();
        AppHost.setUpDevice(RuntimeEnvironment.getApplication(), "");
        HostMediaStore.install();
        // Only one photo is added, and openAlbum waits for exactly one grid child, so adding
        // entries here changes when it returns.
        photo = HostMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "IMG_photo.jpg", 256, 1_700_000_000L);
    }

    @After
    public void freshRating() throws Exception {
        RatingManagerTest.newProcess();
    }

    /** The gallery as the camera's album thumbnail opens it, with its list shown. */
    private static GalleryActivity openAlbum(CameraActivity camera) {
        camera.findViewById(R.id.iv_album).performClick();
        // The gallery is built from the camera's next started intent, so any extras the camera
        // puts on that intent reach the activity.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        // The grid fills after setup, so this waits up to 5000 ms for its one row before any tap.
        AppHost.settleUntil(() -> grid(gallery).getChildCount() == 1, 5000);
        return gallery;
    }

    private static RecyclerView grid(GalleryActivity gallery) {
        return gallery.findViewById(R.id.gallery_grid);
    }

    @Test
    public void aPickedPhotoOpensTheEditor() {
        GalleryActivity gallery = openAlbum(CameraScreen.start().activity);
        // Selecting the only cell and then confirming makes the gallery start the editor with that
        // photo.
        grid(gallery).getChildAt(0).performClick();
        gallery.findViewById(R.id.gallery_browse_confirm).performClick();
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getPath(), editor.getStringExtra("path"));
    }

    @Test
    public void shareOpensTheShareSheetAndTheNextLaunchAsksForARating() {
        CameraActivity first = CameraScreen.start().activity;
        // The first launch's consent panel: agree.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_from_bottom_checkbox).performClick();
        // One second on the main looper lets the agreement's posted work run before the album is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GalleryActivity gallery = openAlbum(first);
        grid(gallery).getChildAt(0).performClick();
        gallery.findViewById(R.id.gallery_browse_share).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent; its stream must be a content URI, not a file
        // path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());

        // A second camera launch in the same test stands for the next app start; it should then
        // show the dialog tagged "rating".
        CameraActivity next = CameraScreen.start().activity;
        DialogFragment rating = (DialogFragment) next.getSupportFragmentManager().findFragmentByTag("rating");
        // Tapping feedback in that dialog must start FeedbackActivity.
        rating.getDialog().findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
