/*
 * Nearly invisible activity that asks for the permissions passed in the "permission" string-array
 * extra. It finishes with RESULT_OK once all of them are held, or with RESULT_CANCELED when none
 * were given. onCreate shrinks the window and starts with an explain dialog. After a denial,
 * permissions that can still be explained lead to a retry dialog, and other denials lead to a
 * dialog that opens the app's settings. Returning from settings re-runs the check without the
 * explain step; any other activity result just finishes.
 */
package com.cydelor.selfiecam.permission;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.BaseActivity;
import com.cydelor.selfiecam.view.BaseDialogFragment;
import com.cydelor.selfiecam.view.PermissionExplainDialog;
import com.cydelor.selfiecam.view.PermissionRequestDialog;

import java.util.List;

public class RequestPermissionActivity extends BaseActivity implements BaseActivity.PermissionCallback {
    /**
     * Read once from the intent in onCreate; RetryListener reads it again to re-request.
     */
    String[] permissions;
    /**
     * Set false each time the explain dialog is shown; onResume redisplays the dialog only while
     * it is false.
     */
    boolean dialogShown;
    private BaseDialogFragment permissionDialog;
    /**
     * True only between opening a settings screen and the next onActivityResult, which then
     * re-checks permissions instead of finishing.
     */
    private boolean waitingForSettings;

    /**
     * Null or empty permissions cancel at once. explainFirst shows the explain dialog before any
     * system prompt; otherwise the system request runs directly.
     */
    private void requestPermissions(boolean explainFirst) {
        if (this.permissions == null || permissions.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (hasAllPermissions(this.permissions)) {
            onAllGranted();
        } else if (explainFirst) {
            showPermissionDialog();
        } else {
            checkAndRequestPermissions(permissions, this);
        }
    }

    private void showRationaleDialog() {
        BaseDialogFragment fragment = PermissionRequestDialog.newInstance(this);
        fragment.setDialogClickListener(new RetryListener(this));
        fragment.showExplicit(getSupportFragmentManager());
    }

    final void openAppSettings() {
        // Set before launching, so the result counts as a return from settings even when the
        // fallback screens open instead.
        this.waitingForSettings = true;
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI selects this app's details page; request code 100 is shared with the
            // fallback screens.
            Uri uri = Uri.fromParts("package", this.getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // Thrown when no activity handles the details action, so more general settings screens
            // are tried instead.
            openFallbackSettings();
        }
    }

    private void makeWindowTransparent() {
        Window window = this.getWindow();
        // Pins the window to the top-left corner at 1x1 pixels, so the activity covers almost no
        // screen while its dialogs show.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
    }

    private void showPermissionDialog() {
        // Reset so that onResume redisplays this dialog after onPause has dismissed it.
        dialogShown = false;
        BaseDialogFragment dialog = PermissionExplainDialog.newInstance();
        dialog.setDialogClickListener(new ExplainDialogListener(this));
        permissionDialog = dialog;
        permissionDialog.setCancelable(false);
        permissionDialog.showExplicit(getSupportFragmentManager());
    }

    final void showSettingsDialog() {
        PermissionDialog dialog = PermissionDialog.newInstance();
        dialog.setCallback(new OpenSettingsListener(this));
        dialog.show(getSupportFragmentManager(), "permission");
    }

    private void openFallbackSettings() {
        // Tried in order, from the app list to top-level settings. The first screen that starts
        // ends the loop, and a toast asks for the grant if none starts.
        String[] actions = new String[]{
                Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS,
                Settings.ACTION_APPLICATION_SETTINGS,
                Settings.ACTION_SETTINGS,
        };
        boolean started = false;
        for (String act : actions) {
            try {
                Intent intent = new Intent(act);
                startActivityForResult(intent, 100);
                started = true;
                break;
            } catch (Exception e) {
                // try the next settings screen
            }
        }
        if (!started) {
            ToastUtil.show(this, R.string.str_req_grant_permissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not a return from a settings visit finishes the activity without
        // setting a result here.
        if (!waitingForSettings) {
            finish();
        } else {
            waitingForSettings = false;
            // Passing false skips the explain dialog, so the system request runs directly.
            requestPermissions(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.makeWindowTransparent();
        permissions = getIntent().getStringArrayExtra("permission");
        requestPermissions(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on every pause; onResume shows it again while dialogShown is false and it is
        // not already displayed.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dialogShown && permissionDialog != null && !permissionDialog.isExplicitShow()) {
            permissionDialog.showExplicit(getSupportFragmentManager());
        }
    }

    @Override
    protected void setTransparentBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @TargetApi(23)
    private boolean hasAllPermissions(String[] permissions) {
        // Returns false at the first permission not granted. An empty array would return true, but
        // requestPermissions rejects an empty array before calling this.
        for (String per : permissions) {
            if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onAllGranted() {
        AppLogger.debug("RequestPermissionActivi", "权限都有了");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPermissionResult(List<String> rationales, List<String> denied) {
        // Rationale entries take priority. If any denied permission can still be explained, the
        // retry dialog appears. Only when none can but some were denied is the settings dialog
        // shown. If both lists are null or empty, nothing happens.
        if (rationales != null && !rationales.isEmpty()) {
            showRationaleDialog();
        } else if (denied != null && !denied.isEmpty()) {
            showSettingsDialog();
        }
    }

    @Override
    protected void setNavigationBarColor() {
        // The navigation bar is made transparent only on Lollipop and later, where
        // setNavigationBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

}
