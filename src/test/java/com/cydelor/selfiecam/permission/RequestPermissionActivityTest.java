/*
 * Runs RequestPermissionActivity under Robolectric with the camera and audio permissions in its
 * "permission" extra, and walks its dialogs by fragment tag. Each helper idles the main looper
 * after it acts, because fragment commits and click handlers run as posted work; without that, the
 * tag lookups would find nothing. A refusal is simulated by calling onRequestPermissionsResult
 * directly with the shadow's last recorded request. The rationale flag chosen decides which dialog
 * follows: true leads to the "permission-request" retry dialog, false to the "permission" settings
 * dialog.
 */
package com.cydelor.selfiecam.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.sweet.selfie.makeuppro1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The permission job, through RequestPermissionActivity as CameraActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    /**
     * The same pair is passed as the extra and, in the granted case, granted in advance on the
     * shadow application.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private ActivityController<RequestPermissionActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestPermissionActivity.class)
                .putExtra("permission", PERMISSIONS);
        ActivityController<RequestPermissionActivity> controller =
                Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup();
        // Drains posted work, so the first dialog, or the finish, has already happened when the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) ((RequestPermissionActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag + " shown", fragment);
        return fragment;
    }

    private static void click(DialogFragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the pending system request with every permission refused. */
    private static void refuse(RequestPermissionActivity activity, boolean rationale) {
        // Reuses the recorded request code and names, so the activity takes the answer as the
        // reply to its own request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("system request made", request);
        for (String p : request.requestedPermissions) {
            // The rationale flag is set before the result arrives, so any rationale check the
            // activity makes after the refusal sees the chosen value.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every entry is denied, matching the length of the requested names.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allGrantedReturnsOkAndFinishes() {
        // With both permissions granted before start, no dialog is expected: the result is OK and
        // the activity finishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        RequestPermissionActivity activity = start().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedWithRationaleShowsRequestDialogWhoseRetryAsksAgain() {
        RequestPermissionActivity activity = start().get();
        // The explain dialog comes first, and its yes button is what triggers the system request.
        click(dialog(activity, "permission-explain"), R.id.tv_dialog_yes);
        refuse(activity, true);

        DialogFragment request = dialog(activity, "permission-request");
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        click(request, R.id.tv_dialog_yes);
        // assertNotSame compares identity, so a new request object proves that a second system
        // request was made.
        assertNotSame("asked again", first, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedForGoodShowsSettingsDialogThatOpensAppSettings() {
        RequestPermissionActivity activity = start().get();
        click(dialog(activity, "permission-explain"), R.id.tv_dialog_yes);
        refuse(activity, false);

        // A click on the settings dialog's root opens the system details page for this package.
        click(dialog(activity, "permission"), R.id.root);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /** An interrupted request answers with empty arrays: no grant, it goes on as a refusal. */
    @Test
    public void interruptedRequestIsNoGrant() {
        RequestPermissionActivity activity = start().get();
        click(dialog(activity, "permission-explain"), R.id.tv_dialog_yes);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Empty arrays are what the system returns for an interrupted request. Nothing is granted,
        // so the flow goes on as a refusal: the settings dialog shows and the activity stays open.
        activity.onRequestPermissionsResult(code, new String[0], new int[0]);

        dialog(activity, "permission");
        assertFalse(activity.isFinishing());
    }
}
