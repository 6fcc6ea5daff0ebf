package com.cydelor.common.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.common.utils.ExifUtil;
import com.cydelor.common.utils.MemoryUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bounded bitmap decoding, rotation and encoding.
 */
public final class BitmapUtil {

    private static final String TAG = "BitmapUtil";
    private static final long LOW_MEMORY = 2L * 1024 * 1024 * 1024;

    private BitmapUtil() {
    }

    /**
     * Decodes a file so that neither side exceeds maxWidth x maxHeight (power-of-two sampling).
     * Null when the file cannot be decoded or memory runs out.
     */
    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            AppLogger.error(TAG, "decodeFile OOM: " + path);
            return null;
        }
    }

    /**
     * Decodes a content or file Uri within maxWidth x maxHeight and turns it upright by its EXIF
     * orientation. Null on any failure.
     */
    public static Bitmap decodeBitmap(Uri uri, Context context, int maxWidth, int maxHeight) {
        if (uri == null || context == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            int degrees;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                degrees = ExifUtil.getOrientation(in);
            }
            return bitmap == null ? null : rotateBitmap(bitmap, degrees);
        } catch (IOException | SecurityException e) {
            AppLogger.error(TAG, "decodeBitmap " + uri + ": " + e);
            return null;
        } catch (OutOfMemoryError e) {
            AppLogger.error(TAG, "decodeBitmap OOM: " + uri);
            return null;
        }
    }

    /**
     * Returns a copy rotated clockwise by degrees and recycles the source; 0 (or a failed
     * rotation) returns the source itself.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            AppLogger.error(TAG, "rotateBitmap OOM");
            return bitmap;
        }
    }

    /**
     * Largest image side the editor works with: the long screen side, capped at 1280 on devices
     * with less than 2 GiB of memory and at 2048 otherwise.
     */
    public static int computeMaxImageWidth(int screenWidth, int screenHeight) {
        int longSide = Math.max(screenWidth, screenHeight);
        int cap = MemoryUtil.getTotalMemory() < LOW_MEMORY ? 1280 : 2048;
        return longSide > 0 ? Math.min(longSide, cap) : cap;
    }

    /**
     * Encodes at full quality.
     */
    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    private static int computeSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / sample > maxWidth || height / sample > maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
