package com.cydelor.selfiecam.common.util;

import android.graphics.Bitmap;

import com.cydelor.common.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageSaver {

    private ImageSaver() {
    }

    /**
     * Writes the bitmap to path, as PNG when the path ends in ".png" and as JPEG otherwise, at the
     * given quality (0..100). False when the bitmap is unusable or the write fails; a partial file
     * is deleted.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (path == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(format, quality, out)) {
                return true;
            }
        } catch (IOException e) {
            AppLogger.error("ImageSaver", "save " + path + ": " + e);
        }
        file.delete();
        return false;
    }
}
