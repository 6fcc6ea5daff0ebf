package com.cydelor.common.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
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
     * null. Returns the content Uri, or null when the insert fails. From Android 10 the store names
     * its own file (under DCIM/&lt;the file's folder&gt;), so the JPEG's bytes are copied into it, unless
     * the system has entered the file already.
     */
    public static Uri insertImage(String path, long dateTaken, int orientation, long size, Location location,
                                  ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", path, size, values, resolver);
    }

    /**
     * Registers a saved MP4 with the media store, as insertImage does a JPEG.
     */
    public static Uri insertVideo(String path, long dateTaken, ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", path, 0, values, resolver);
    }

    private static Uri insert(Uri collection, String mimeType, String path, long size, ContentValues values,
                              ContentResolver resolver) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        values.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (scoped) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + file.getParentFile().getName() + File.separator);
        } else {
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        values.put(MediaStore.MediaColumns.SIZE, size > 0 ? size : file.length());
        try {
            if (scoped) {
                // From Android 11 the system itself enters a file written to a shared folder.
                try (Cursor cursor = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID},
                        MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        return ContentUris.withAppendedId(collection, cursor.getLong(0));
                    }
                }
            }
            Uri uri = resolver.insert(collection, values);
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
