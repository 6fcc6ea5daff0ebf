/*
 * Robolectric tests of when the rating prompt appears. Between tests, the RatingManager singleton
 * is dropped by reflection so that each test starts from new counters. The first test starts and
 * destroys the camera screen four times. It checks that the "rating" dialog appears only on the
 * fourth launch and that five stars open the Play Store, after which shares no longer bring it
 * back. The second test drives the counters directly and covers the first and second showings, the
 * absence of a third, and a restart after a newer version code.
 */
package com.cydelor.selfiecam.settings.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.camera.CameraScreen;
import com.sweet.selfie.makeuppro1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The qualifiers give every test the same 360 by 640 dp xhdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RatingManagerTest {

    /**
     * A new app process: the next RatingManager reads this test's preferences and version code
     * (the tests of one run share the classes, and so the instance).
     */
    public static void newProcess() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, so every test
        // would then fail in setup.
        Field instance = RatingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target is null because the field is static, so the next getInstance builds a fresh
        // manager.
        instance.set(null, null);
    }

    /**
     * Running this both before and after each test stops one test's manager from leaking into the
     * next.
     */
    @Before
    @After
    public void freshProcess() throws Exception {
        newProcess();
    }

    @Test
    public void showsOnTheFourthLaunchAndFiveStarsOpenTheStore() throws Exception {
        AppHost.setUpDevice(RuntimeEnvironment.getApplication(), "");
        // Each pass is one launch, because the activity is destroyed at the end of the pass.
        for (int launch = 1; launch <= 4; launch++) {
            ActivityController<CameraActivity> camera = CameraScreen.start().controller;
            // On the first launch, the checkbox of the dialog shown then is clicked. The looper is
            // then run for one second so that what the click posts has run before the rating
            // fragment is looked up.
            if (launch == 1) {
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_from_bottom_checkbox).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // A null result means the prompt was not shown on this launch.
            DialogFragment rating = (DialogFragment) camera.get().getSupportFragmentManager().findFragmentByTag("rating");
            if (launch < 4) {
                assertNull(rating);
            } else {
                rating.getDialog().findViewById(R.id.tv_five_star).performClick();
                Intent store = shadowOf(camera.get()).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("com.android.vending", store.getPackage());
            }
            camera.pause().stop().destroy();
        }
        // Rated: no more showings in this version, whatever is shared.
        RatingManager.getInstance().incrementShareCount();
        RatingManager.getInstance().incrementShareCount();
        assertFalse(RatingManager.shouldShowRating());
    }

    @Test
    public void countsStartOverAfterEachShowingAndWithANewerVersion() throws Exception {
        RatingManager manager = RatingManager.getInstance();
        for (int i = 0; i < 3; i++) {
            manager.incrementLaunchCount();
        }
        // Three launches are enough for the first showing.
        assertTrue(RatingManager.shouldShowRating());
        // A second query right after a true gives false, since a showing starts the counts over.
        assertFalse(RatingManager.shouldShowRating());
        // The second showing: six more launches, or two shares.
        for (int i = 0; i < 5; i++) {
            manager.incrementLaunchCount();
        }
        manager.incrementShareCount();
        // Five launches plus one share fall short of the threshold.
        assertFalse(RatingManager.shouldShowRating());
        manager.incrementLaunchCount();
        // The sixth launch since the first showing reaches it.
        assertTrue(RatingManager.shouldShowRating());
        // Never a third.
        manager.incrementShareCount();
        manager.incrementShareCount();
        manager.incrementLaunchCount();
        assertFalse(RatingManager.shouldShowRating());

        Application app = RuntimeEnvironment.getApplication();
        // This raises the version code in Robolectric's package manager. newProcess makes the next
        // instance read it, and the launch count restarts at 0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
        newProcess();
        assertEquals(0, RatingManager.getInstance().getLaunchCount());
        RatingManager.getInstance().incrementShareCount();
        // In the new version a single share is already enough for the first showing.
        assertTrue(RatingManager.shouldShowRating());
    }
}
