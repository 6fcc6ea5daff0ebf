package com.cydelor.stickersdk.util;

import android.graphics.Bitmap;

import com.cam001.trans.ImageTransUtil;

public class NativeUtil {
    /**
     * Writes the bitmap's even-sized area as NV21 into nv21.
     */
    public static void bitmapToNv21(Bitmap bitmap, byte[] nv21) {
        ImageTransUtil.compressBitmapToNv21(bitmap, nv21);
    }
}
