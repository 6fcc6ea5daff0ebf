/*
 * Stores the application context taken from whatever Context reaches initContext, in a static
 * field shared by the whole process.
 */
package com.cydelor.stickersdk.sticker;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class StickerContextHolder {
    private static Context appContext;
    private static Map<String, Bitmap> bitmapCache = new HashMap<>();

    public static void initContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
