package com.cydelor.common.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.cydelor.common.utils.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public final class MediaStoreUtil {

    private MediaStoreUtil() {
    }

    /**
     * Registers a saved JPEG with the media store. size 0 takes the file's length; location may be
     * null. Returns the new content Uri, or null when the insert fails. From Android 10 the store
     * names its own file (under DCIM/&lt;the file's folder&gt;), so the JPEG's bytes are copied into it.
     */
    public static Uri insertImage(String path, long dateTaken, int orientation, long size, Location location,
                                  ContentResolver resolver) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (scoped) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + file.getParentFile().getName() + File.separator);
        } else {
            values.put(MediaStore.Images.ImageColumns.DATA, path);
        }
        values.put(MediaStore.Images.ImageColumns.SIZE, size > 0 ? size : file.length());
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (scoped && uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    Files.copy(file.toPath(), out);
                }
            }
            return uri;
        } catch (RuntimeException | IOException e) {
            AppLogger.error("MediaStoreUtil", "insert " + path + ": " + e);
            return null;
        }
    }
}
