package com.cydelor.mediabridgelib.gles;

import android.graphics.Bitmap;

/**
 * A texture of the software renderer: its pixels are a Bitmap.
 */
public class Texture {
    private final Bitmap bitmap;

    public Texture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
