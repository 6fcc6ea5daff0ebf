package com.cydelor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps from the app's assets for the render engines.
 */
public class ResProvider {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Decodes an asset, or returns null when it is missing or init has not run.
     */
    public static Bitmap decodeBitmap(String asset) {
        if (appContext == null) {
            return null;
        }
        try (InputStream in = appContext.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
