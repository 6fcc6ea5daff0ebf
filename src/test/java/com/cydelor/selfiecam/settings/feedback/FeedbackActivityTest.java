/*
 * Exercises the feedback screen, opened from its settings row, against a local FeedbackServer
 * whose address reaches the submitter through a system property. Photos are attached by running
 * GalleryActivity from the intent the attach button starts, over a fake media store seeded with
 * files of chosen sizes. The screen rejects the file over 1 MB, accepts a repeat pick, stops
 * attaching at three, and allows attaching again after a delete. Sending is tried offline, where a
 * toast appears, then online. The server's stored folder is then read back: a properties file with
 * the fields and one file for each photo.
 */
package com.cydelor.selfiecam.settings.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.HostMediaStore;
import com.cydelor.selfiecam.gallery.GalleryActivity;
import com.cydelor.selfiecam.settings.SettingActivity;
import com.cydelor.selfiecam.settings.feedback.submit.FeedbackSubmitter;
import com.sweet.selfie.makeuppro1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import localserver.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackActivityTest {

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private FeedbackServer server;

    /**
     * Clears the property and stops the server, so a later test does not post to a port that is
     * gone.
     */
    @After
    public void stopServer() {
        System.clearProperty(FeedbackSubmitter.URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** The feedback screen as the settings row opens it. */
    private static FeedbackActivity openFromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.fl_feedback).performClick();
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
    }

    /** Attach, then pick the gallery's item at index and confirm it. */
    private static void attach(FeedbackActivity feedback, int index) {
        feedback.findViewById(R.id.tv_attach_img).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        // The grid fills in later, so the test waits until enough children are laid out to click
        // the requested index.
        AppHost.settleUntil(() -> grid.getChildCount() > index, 5000);
        grid.getChildAt(index).performClick();
        gallery.findViewById(R.id.gallery_browse_confirm).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void invalidEmailOrEmptyContentShowsTheErrorDialog() {
        FeedbackActivity feedback = openFromSettings();
        EditText email = feedback.findViewById(R.id.et_email);
        // Submit starts disabled. It turns on once the email has text, even while the content is
        // empty, so validation happens on click.
        assertFalse(feedback.findViewById(R.id.tv_submit).isEnabled());

        // The field drops the emoji's surrogate pair. The remaining address has no dot after the
        // @, and the click shows the "email" error dialog.
        email.setText("me\uD83D\uDE00@example");
        assertEquals("me@example", email.getText().toString());
        assertTrue(feedback.findViewById(R.id.tv_submit).isEnabled());
        feedback.findViewById(R.id.tv_submit).performClick();
        AppHost.settle(50);
        DialogFragment dialog = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("email");
        assertTrue(dialog.getDialog().isShowing());
        dialog.dismiss();

        // With a valid address and empty content, the next error is the "content" dialog.
        email.setText("me@example.com");
        feedback.findViewById(R.id.tv_submit).performClick();
        AppHost.settle(50);
        assertNotNull(feedback.getSupportFragmentManager().findFragmentByTag("content"));
    }

    @Test
    public void validFeedbackReachesTheServerWithItsPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostMediaStore.install();
        // Sizes sit around the limit: 1000 bytes, one byte over 1 MB, and exactly 1 MB. Grid
        // indexes 0, 1 and 2 give first, large and exact, as the later expectations show.
        File first = HostMediaStore.add(IMAGES, "first.jpg", 1000, 3000);
        HostMediaStore.add(IMAGES, "large.jpg", 1024 * 1024 + 1, 2000);
        File exact = HostMediaStore.add(IMAGES, "exact.jpg", 1024 * 1024, 1000);
        File stored = Files.createTempDirectory("feedback").toFile();
        // Port 0 lets the server take a free port, which is read back through getPort.
        server = new FeedbackServer(0, stored.toPath());
        server.start();
        System.setProperty(FeedbackSubmitter.URL_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/feedback");

        FeedbackActivity feedback = openFromSettings();
        RecyclerView photos = feedback.findViewById(R.id.rv_img_list);
        attach(feedback, 0);
        attach(feedback, 1);
        // The file one byte over 1 MB is rejected with a toast, while the one at exactly 1 MB is
        // accepted next.
        assertEquals("Please choose an image smaller than 1 MB", ShadowToast.getTextOfLatestToast());
        attach(feedback, 2);
        attach(feedback, 0);
        // A second pick of index 0 is added as its own entry. Three entries disable the attach
        // button.
        assertEquals(3, photos.getAdapter().getItemCount());
        assertFalse(feedback.findViewById(R.id.tv_attach_img).isEnabled());
        // Lets the photo list lay out so getChildAt(2) finds the third row.
        AppHost.settle(50);
        photos.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        assertEquals(2, photos.getAdapter().getItemCount());
        assertTrue(feedback.findViewById(R.id.tv_attach_img).isEnabled());

        ((EditText) feedback.findViewById(R.id.et_email)).setText("me@example.com");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The timer skips a second");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // The connected network info is kept so it can be put back for the real send.
        shadowOf(network).setActiveNetworkInfo(null);
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("No network connection. Please try again later.", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(connected);
        feedback.findViewById(R.id.tv_submit).performClick();
        // Three toasts by this point: the size rejection, the offline refusal and the success
        // message.
        AppHost.settleUntil(() -> ShadowToast.shownToastCount() == 3, 5000);
        assertEquals("Thank you! Your feedback was sent.", ShadowToast.getTextOfLatestToast());
        // The email stays in its field after a successful send.
        assertEquals("me@example.com", ((EditText) feedback.findViewById(R.id.et_email)).getText().toString());

        File[] submissions = stored.listFiles();
        assertEquals(1, submissions.length);
        Properties fields = new Properties();
        try (InputStreamReader in = new InputStreamReader(
                new FileInputStream(new File(submissions[0], "fields.properties")), StandardCharsets.UTF_8)) {
            fields.load(in);
        }
        assertEquals("me@example.com", fields.getProperty("email"));
        assertEquals("The timer skips a second", fields.getProperty("content"));
        String[] sent = submissions[0].list((dir, name) -> name.startsWith("photo"));
        Arrays.sort(sent);
        // Stored photo files are named "photo", then their position, an underscore and the
        // original file name. Sorting fixes the order. After the third entry was deleted, photo0
        // is first and photo1 is exact.
        assertArrayEquals(new String[]{"photo0_" + first.getName(), "photo1_" + exact.getName()}, sent);
        // The exact 1 MB file arrives whole, with the same length as its source.
        assertEquals(exact.length(), new File(submissions[0], sent[1]).length());
    }
}
