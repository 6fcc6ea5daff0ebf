/*
 * Covers the settings screen under Robolectric along two paths. The first flips the watermark and
 * mirror switches, reached through the camera's more popup, and checks that the shared
 * CameraSettings changed. It then returns to the camera, takes a photo for the editor, and reads
 * the render engine's private fields to see that the save used the new values. At the end it puts
 * both switches back. The second path clicks each row and checks the intent it starts, then runs
 * the web page activity through its back and close behaviour using shadow WebView history.
 */
package com.cydelor.selfiecam.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydelor.selfiecam.AppHost;
import com.cydelor.selfiecam.camera.CameraActivity;
import com.cydelor.selfiecam.camera.CameraScreen;
import com.cydelor.selfiecam.camera.render.CameraView;
import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.cydelor.selfiecam.settings.feedback.FeedbackActivity;
import com.lanrovo.render.engine.RenderEngine;
import com.sweet.selfie.makeuppro1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {

    /**
     * The address the terms row is expected to load.
     */
    private static final String PAGE = "https://www.termsfeed.com/privacy-policy/PRIVACY_POLICY_ID";

    /** What the render engine holds for the photo it saved last (no pixels in this graphics mode). */
    private static Object savedWith(CameraView cameraView, String name) throws Exception {
        // Reads a private RenderEngine field by name. In this graphics mode no pixels are drawn,
        // so the engine's stored values are the only trace of what the save used.
        Field field = RenderEngine.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(cameraView.getEngine());
    }

    @Test
    public void switchesAreSavedAndTheNextPhotoFollowsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.setUpDevice(app, "");
        // The shot below goes to the review, at once.
        CameraSettings.getInstance().setAutoSave(false);
        CameraSettings.getInstance().setDelayTime(0);
        ActivityController<CameraActivity> camera = CameraScreen.start().controller;
        // The starting values are captured so the assertions hold whichever way the switches
        // began, and so the end of the test can restore them.
        boolean watermark = CameraSettings.getInstance().isWatermarkEnabled();
        boolean mirror = CameraSettings.getInstance().isMirrorEnabled();

        camera.get().findViewById(R.id.iv_more).performClick();
        AppHost.settle(100);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_settings).performClick();
        // Pausing before SettingActivity is built and stopping after follows the lifecycle the
        // camera goes through when another activity covers it.
        camera.pause();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(camera.get()).getNextStartedActivity()).setup().get();
        camera.stop();
        settings.findViewById(R.id.fl_watermark).performClick();
        settings.findViewById(R.id.fl_mirror).performClick();
        // One click on each row flips its switch in the shared settings.
        assertEquals(!watermark, CameraSettings.getInstance().isWatermarkEnabled());
        assertEquals(!mirror, CameraSettings.getInstance().isMirrorEnabled());
        settings.findViewById(R.id.iv_close).performClick();
        assertTrue(settings.isFinishing());

        // Back on the camera: a photo taken for the editor is saved as the switches now say.
        camera.restart().resume();
        // Gives the camera time to come back after restart and resume before the shutter is
        // pressed.
        AppHost.settle(300);
        CameraView cameraView = camera.get().findViewById(R.id.view_camera);
        camera.get().findViewById(R.id.iv_record).performClick();
        AppHost.settle(100);
        // The test ends focusing by calling the callback directly, which lets the capture go on.
        cameraView.onFocusFinished();
        AppHost.settleUntil(() -> camera.get().findViewById(R.id.capture_frame_menu) != null, 5000);
        camera.get().findViewById(R.id.capture_frame_menu).findViewById(R.id.iv_edit).performClick();
        // Polls with peek, which leaves the intent queued for getNextStartedActivity on the next
        // line.
        AppHost.settleUntil(() -> shadowOf(camera.get()).peekNextStartedActivity() != null, 5000);
        Intent editor = shadowOf(camera.get()).getNextStartedActivity();
        assertTrue(new File(editor.getStringExtra("path")).isFile());
        // The watermark field is non-null exactly when a watermark was used, while the mirror
        // field is compared as the boolean itself.
        assertEquals(!watermark, savedWith(cameraView, "watermark") != null);
        assertEquals(!mirror, savedWith(cameraView, "mirror"));
        // Puts the switches back to their starting values, because they are shared settings.
        CameraSettings.getInstance().setWatermark(watermark);
        CameraSettings.getInstance().setMirrorMode(mirror);
    }

    @Test
    public void rowsOpenTheStoreFeedbackAndPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Version 1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        settings.findViewById(R.id.fl_rate).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate row targets the store app's package with an id query equal to this app's
        // package.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(settings.getPackageName(), store.getData().getQueryParameter("id"));
        ConnectivityManager network = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second click on the rate row starts nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        settings.findViewById(R.id.fl_rate).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.fl_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.fl_policy).performClick();
        // Each page row passes its title in the "extras_title" extra.
        assertEquals("Privacy Policy", shadowOf(settings).getNextStartedActivity().getStringExtra("extras_title"));
        settings.findViewById(R.id.fl_service).performClick();
        Intent terms = shadowOf(settings).getNextStartedActivity();

        // The page: title and address from the row, back steps inside the page, then closes it.
        SettingWebActivity page = Robolectric.buildActivity(SettingWebActivity.class, terms).setup().get();
        // The title comes from the terms row's intent, and the page loads the expected address.
        assertEquals("Terms of Use", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_web_content));
        assertEquals(PAGE, web.getLastLoadedUrl());
        // Two history entries let the first back press step back inside the page with goBack and
        // stay open, while the second press finishes the activity.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "#section");
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // A fresh activity is built for the close button because the first one is already
        // finishing.
        SettingWebActivity closed = Robolectric.buildActivity(SettingWebActivity.class, terms).setup().get();
        closed.findViewById(R.id.iv_web_close).performClick();
        assertTrue(closed.isFinishing());
    }
}
