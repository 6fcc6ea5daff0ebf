package com.cydelor.selfiecam.common;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Applies the window hooks in onCreate, reports the window size each
 * time it changes to a valid (non-zero) value, and runs runtime permission requests whose
 * outcome goes to a PermissionCallback.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 0x1001;

    /**
     * Set before super.onCreate to hide the status bar.
     */
    protected boolean fullScreen;

    private PermissionCallback permissionCallback;
    private String[] requestedPermissions;
    private int validWidth;
    private int validHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setTransparentBackground();
        setNavigationBarColor();
        getWindow().getDecorView().addOnLayoutChangeListener(new WindowSizeListener());
    }

    /**
     * Hook for a screen that needs a see-through window background; does nothing here.
     */
    protected void setTransparentBackground() {
    }

    /**
     * Hook for a screen that colours the navigation bar; does nothing here.
     */
    protected void setNavigationBarColor() {
    }

    /**
     * Called with the window's new size whenever it changes to a non-zero width and height,
     * including the first layout.
     */
    protected void onValidScreenSizeChanged(int width, int height) {
    }

    /**
     * Grants at once (onAllGranted) when nothing is missing or the platform has no runtime
     * permissions; otherwise asks the system for the missing ones and reports in
     * onRequestPermissionsResult.
     */
    public void checkAndRequestPermissions(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            permissionCallback = null;
            if (callback != null) {
                callback.onAllGranted();
            }
            return;
        }
        requestedPermissions = missing.toArray(new String[0]);
        ActivityCompat.requestPermissions(this, requestedPermissions, REQUEST_PERMISSIONS);
    }

    /**
     * Each refused permission goes to rationales when the system would still show its prompt, and
     * to denied when it was refused for good. An interrupted request answers with empty arrays; then
     * what is held now decides.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        List<String> rationales = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (permissions.length == 0) {
            permissions = requestedPermissions;
            grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                rationales.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (rationales.isEmpty() && denied.isEmpty()) {
            callback.onAllGranted();
        } else {
            callback.onPermissionResult(rationales, denied);
        }
    }

    public interface PermissionCallback {
        void onAllGranted();

        void onPermissionResult(List<String> rationales, List<String> denied);
    }

    private class WindowSizeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;
            if (width > 0 && height > 0 && (width != validWidth || height != validHeight)) {
                validWidth = width;
                validHeight = height;
                onValidScreenSizeChanged(width, height);
            }
        }
    }
}
