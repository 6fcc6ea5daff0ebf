package com.lanrovo.render.engine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cydelor.mediabridgelib.gles.Texture;

/**
 * Cuts areas out of textures. The cuts are plain Bitmaps, so there is nothing to free.
 */
public class CropTextureUtil {
    public CropTextureUtil(Context context) {
    }

    /**
     * Returns the area of source (clamped to it) as a texture; source itself when they match.
     */
    public Texture crop(Texture source, Rect area) {
        Rect clamped = new Rect(area);
        if (!clamped.intersect(0, 0, source.getWidth(), source.getHeight())
                || (clamped.width() == source.getWidth() && clamped.height() == source.getHeight())) {
            return source;
        }
        return new Texture(Bitmap.createBitmap(source.getBitmap(), clamped.left, clamped.top, clamped.width(), clamped.height()));
    }

    public void onDestroy() {
    }
}
