/*
 * Small static helpers: an aspect-ratio check, the real display's long-to-short side ratio, and
 * reading a Uri's whole content into memory.
 */
package com.cydelor.mediabridgelib.util;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * True for 9:16 or 16:9, within 0.01.
     */
    public static boolean is169Ratio(float aspect) {
        // Tolerance example: 1080/1920 = 0.5625 matches exactly, and 0.56 also passes, being
        // 0.0025 off 9/16.
        return Math.abs(aspect - 9F / 16F) < 0.01F || Math.abs(aspect - 16F / 9F) < 0.01F;
    }

    /**
     * Long side over short side of the real display, e.g. 2340 / 1080 = 2.1667.
     */
    public static float getScreenRatio(Context context) {
        DisplayMetrics metrics = ScreenSizeUtil.getRealMetrics(context);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Clamped to at least 1 so a zero short side returns longSide instead of Infinity or NaN.
        int shortSide = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        return longSide * 1F / shortSide;
    }

    /**
     * All bytes behind a content or file Uri; an empty array when it cannot be read.
     */
    public static byte[] readBuffer(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream may return null, and that case is treated like an unreadable Uri.
            if (in == null) {
                return new byte[0];
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            // Failures are logged, not thrown, so callers must read an empty array as unreadable
            // or empty.
            LogUtil.logV("CommonUtil", "readBuffer " + uri + ": " + e);
            return new byte[0];
        }
    }
}
