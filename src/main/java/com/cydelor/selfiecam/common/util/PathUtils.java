package com.cydelor.selfiecam.common.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where photos and videos are saved: DCIM/&lt;dir&gt;/ on the shared storage, named after the time.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * A JPEG path, e.g. getSavePath("Mint", t) gives .../DCIM/Mint/IMG_20240131_235959_123.jpg.
     * The folder is created.
     */
    public static String getSavePath(String dir, long timeMillis) {
        return getSavePath(dir, "IMG_", timeMillis, ".jpg");
    }

    /**
     * As getSavePath(String,long) with a given name prefix and extension.
     */
    public static String getSavePath(String dir, String prefix, long timeMillis, String extension) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(timeMillis));
        return new File(folder, name + extension).getAbsolutePath();
    }
}
