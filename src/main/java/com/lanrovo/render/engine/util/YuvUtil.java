/*
 * NV21 helpers: one pads every row to a width that is a multiple of 4, and the other converts a
 * frame to an ARGB bitmap with fixed-point BT.601 video-range maths.
 */
package com.lanrovo.render.engine.util;

import android.graphics.Bitmap;

/**
 * NV21 helpers.
 */
public class YuvUtil {
    /**
     * Pads every row (luma and chroma) to a width that is a multiple of 4, repeating the last
     * pixel pair. Example: width 1002 becomes 1004.
     */
    public static byte[] nv21Align4(byte[] nv21, int width, int height) {
        // Rounds up to a multiple of 4: width 1002 gives 1005 / 4 * 4 = 1004.
        int aligned = (width + 3) / 4 * 4;
        if (aligned == width) {
            return nv21;
        }
        byte[] out = new byte[aligned * height * 3 / 2];
        // An NV21 frame has height luma rows followed by height / 2 interleaved VU rows, all width
        // bytes long, so 720 rows give 1080 rows in total.
        int rows = height + height / 2;
        for (int row = 0; row < rows; row++) {
            System.arraycopy(nv21, row * width, out, row * aligned, width);
            for (int col = width; col < aligned; col++) {
                // Copying from two columns back repeats the last VU pair in chroma rows. For width
                // 1002, column 1002 takes column 1000 and column 1003 takes column 1001.
                out[row * aligned + col] = out[row * aligned + col - 2];
            }
        }
        return out;
    }

    /**
     * Converts width x height NV21 (BT.601, video range) to an ARGB bitmap.
     */
    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, hence j >> 1.
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (nv21[j * width + i] & 0xFF) - 16);
                // Clearing the low bit finds the start of the pixel's pair; NV21 stores V before
                // U.
                int uvIndex = uvRow + (i & ~1);
                int v = (nv21[uvIndex] & 0xFF) - 128;
                int u = (nv21[uvIndex + 1] & 0xFF) - 128;
                // Fixed point with 10 fractional bits, undone by >> 10. Example: luma 235 with
                // neutral chroma gives y 219, and 1192 * 219 = 261048, >> 10 = 254.
                int y1192 = 1192 * y;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[j * width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Limits each channel to 0..255 before it is packed into the pixel.
     */
    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
