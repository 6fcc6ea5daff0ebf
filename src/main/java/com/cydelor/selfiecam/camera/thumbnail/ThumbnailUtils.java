/*
 * Decodes an image file into a thumbnail bitmap. A bounds-only decode reads the size first. A
 * sample size is then chosen from a minimum side length and a pixel limit, and the file is decoded
 * again at that reduced size. For MICRO_KIND, the result is then scaled and center-cropped to
 * 128x128 by scaleAndCrop and scaleCropBitmap, which also recycle intermediate bitmaps.
 */
package com.cydelor.selfiecam.camera.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.util.Log;

public class ThumbnailUtils {
    public static Bitmap createThumbnail(String filePath, int kind) {
        Bitmap bitmap = null;
        // MINI_KIND aims for a 320 side and at most 512x384 pixels; any other kind uses 128 and
        // 192x192.
        boolean isSaveSD = kind == MediaStore.Images.Thumbnails.MINI_KIND;
        int targetSize = isSaveSD ? 320 : 128;
        int maxPixels = isSaveSD ? 512 * 384 : 192 * 192;
        DecodeLock lock = new DecodeLock();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are decoded.
            BitmapFactory.decodeFile(filePath, options);
            // A size of -1 means the file could not be read as an image, so null is returned
            // before sampling.
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }
            options.inSampleSize = calculateSampleSize(options, targetSize,
                    maxPixels);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (Exception ex) {
            Log.e("ThumbnailUtils", "", ex);
        }

        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            bitmap = scaleAndCrop(bitmap, 128, 128,
                    OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }


    /**
     * Rounds the raw ratio up to a power of two when it is at most 8, and above 8 up to a multiple
     * of 8. Examples: 3 gives 4, 5 gives 8, 9 gives 16, 16 stays 16.
     */
    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest ratio that keeps the pixel count within the limit. upperBound is
     * the largest ratio that keeps both sides at least minSideLength, and -1 disables either
     * limit. Example: a 4000x3000 MINI_KIND image gives lower ceil(sqrt(12000000/196608)) = 8 and
     * upper min(12, 9) = 9. The result is 9, which calculateSampleSize rounds to 16, a decode of
     * about 250x187.
     */
    private static int computeSampleRatio(BitmapFactory.Options options,
                                          int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength),
                    Math.floor(h / minSideLength));
        }
        // When the pixel limit needs more reduction than the side limit allows, the pixel limit
        // wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        }
        return upperBound;
    }

    /**
     * Picks a scale that fits the shorter source side to its target, then has scaleCropBitmap
     * scale and center-crop with scale-up forced on. A null source returns null. Example: 250x187
     * to 128x128 is landscape, so the scale is 128/187, about 0.684.
     */
    public static Bitmap scaleAndCrop(Bitmap source, int targetWidth,
                                      int targetHeight, int options) {
        if (source == null) {
            return null;
        }
        float scale;
        if (source.getWidth() < source.getHeight()) {
            scale = targetWidth / (float) source.getWidth();
        } else {
            scale = targetHeight / (float) source.getHeight();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap scaledBitmap;
        try {
            scaledBitmap = scaleCropBitmap(matrix, source, targetWidth, targetHeight, options | OPTIONS_SCALE_UP);
        } catch (NullPointerException e) {
            Log.e("ThumbnailUtils", "Error while transform", e);
            return null;
        }
        return scaledBitmap;
    }

    /**
     * When scale-up is off and the source is smaller than the target on some axis, the source is
     * centered on a blank target-size canvas without scaling. Otherwise the bitmap is scaled to
     * cover the target and its center is cropped. The recycle flag decides whether the input may
     * be recycled.
     */
    private static Bitmap scaleCropBitmap(Matrix m, Bitmap b, int targetWidth,
                                   int targetHeight, int options) {
        boolean scaleUp = (options & OPTIONS_SCALE_UP) != 0;
        boolean recycle = (options & OPTIONS_RECYCLE_INPUT) != 0;
        int dx = b.getWidth() - targetWidth;
        int dy = b.getHeight() - targetHeight;
        if (!scaleUp && (dx < 0 || dy < 0)) {
            Bitmap bitmap = Bitmap.createBitmap(targetWidth,targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Halving the size difference and clamping at 0 picks a centered source window on axes
            // where the source is larger.
            int dstX = Math.max(0, dx / 2);
            int dstY = Math.max(0,dy / 2);
            Rect from = new Rect(dstX, dstY, dstX+ Math.min(targetWidth, b.getWidth()), dstY+Math.min(targetHeight, b.getHeight()));
            // These offsets center the copied window inside the target on axes where the source is
            // smaller.
            int toX = (targetWidth - from.width()) / 2;
            int toY = (targetHeight - from.height()) / 2;
            Rect to = new Rect(toX, toY, targetWidth - toX, targetHeight - toY);
            canvas.drawBitmap(b, from, to, null);

            if (recycle)
                b.recycle();
            return bitmap;
        }

        float bitmapWidthF = b.getWidth();
        float bitmapHeightF = b.getHeight();
        float bitmapAspect = bitmapWidthF / bitmapHeightF;

        float viewAspect = (float) targetWidth / targetHeight;

        // A bitmap wider than the target aspect is matched on height, otherwise on width, so the
        // scaled result covers the target both ways. Example: 250x187 to 128x128 scales by about
        // 0.684 to about 171x128.
        if (bitmapAspect > viewAspect) {
            float scale = targetHeight / bitmapHeightF;
            // Factors from 0.9 to 1 skip scaling and keep the bitmap as is, leaving the crop to
            // trim the small excess.
            if (scale < .9F || scale > 1F) {
                m.setScale(scale, scale);
            } else {
                m = null;
            }
        } else {
            float scale = targetWidth / bitmapWidthF;
            if (scale < .9F || scale > 1F) {
                m.setScale(scale, scale);
            } else {
                m = null;
            }
        }

        Bitmap b2;
        if (m != null) {
            try {
                b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), m, true);
            } catch (OutOfMemoryError ex) {
                recycleBitmap(b);
                return null;
            }
        } else {
            b2 = b;
        }

        // The input is recycled only when a separate scaled copy exists and recycling was
        // requested.
        if (recycle && (b2 != b)) {
            b.recycle();
        }

        // Half of each excess centers the crop. Example: 171 wide against 128 gives an excess of
        // 43, and the crop starts at x 21.
        int dx1 = Math.max(0, b2.getWidth() - targetWidth);
        int dy1 = Math.max(0, b2.getHeight() - targetHeight);

        Bitmap b3 = Bitmap.createBitmap(b2, dx1 / 2, dy1 / 2, targetWidth,
                targetHeight);


        // createBitmap can return b2 itself when the crop covers all of it, so b2 is recycled only
        // when it differs from b3 and is either an intermediate copy or an input the caller
        // allowed to be recycled.
        if (b3 != b2 && (recycle || b2 != b)) {
            b2.recycle();
        }
        return b3;
    }

    /**
     * Accepts null and skips bitmaps that are already recycled.
     */
    public static void recycleBitmap(Bitmap src) {
        if (src != null) {
            if (!src.isRecycled()) {
                src.recycle();
            }
        }
    }

    private static class DecodeLock {
    }


    /**
     * Bit flags combined in the options argument: OPTIONS_SCALE_UP routes scaleCropBitmap to the
     * scaling path even for small sources, and OPTIONS_RECYCLE_INPUT lets it recycle the source
     * bitmap.
     */
    private static final int OPTIONS_SCALE_UP = 0x1;
    private static final int OPTIONS_RECYCLE_INPUT = 0x2;
}
