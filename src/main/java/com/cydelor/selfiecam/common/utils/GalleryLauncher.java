package com.cydelor.selfiecam.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.cydelor.common.utils.AppLogger;

public final class GalleryLauncher {

    private GalleryLauncher() {
    }

    /**
     * Opens the device's gallery on its pictures; does nothing when no app can show them.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.error("GalleryLauncher", "no gallery: " + e);
        }
    }
}
