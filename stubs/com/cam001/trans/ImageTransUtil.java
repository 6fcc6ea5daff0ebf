package com.cam001.trans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the native image conversion library: decodes and scales with BitmapFactory and
 * converts ARGB pixels to NV21 (BT.601, video range) in Java.
 */
public class ImageTransUtil {
    /**
     * Decodes a JPEG, scales it to width x height and writes it as NV21 into out, which must hold
     * width * height * 3 / 2 bytes. Returns false when the JPEG cannot be decoded.
     */
    public static boolean compressJpegToNv21(byte[] jpeg, byte[] out, int flags, int width, int height) {
        if (jpeg == null || out == null || width <= 0 || height <= 0) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return false;
        }
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        compressBitmapToNv21(bitmap, out);
        bitmap.recycle();
        return true;
    }

    /**
     * Writes the bitmap's even-sized area as NV21 into out.
     */
    public static void compressBitmapToNv21(Bitmap bitmap, byte[] out) {
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = argb[j * width + i];
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                out[j * width + i] = (byte) clamp(y);
                // One V/U pair per 2x2 block, taken from its top-left pixel.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    out[uvIndex++] = (byte) clamp(v);
                    out[uvIndex++] = (byte) clamp(u);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
