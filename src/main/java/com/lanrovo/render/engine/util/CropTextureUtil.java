package com.lanrovo.render.engine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cydelor.mediabridgelib.gles.Texture;

/**
 * Cuts areas out of textures. The last cut is kept until the next one or onDestroy.
 */
public class CropTextureUtil {
    private Bitmap lastCrop;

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
        lastCrop = Bitmap.createBitmap(source.getBitmap(), clamped.left, clamped.top, clamped.width(), clamped.height());
        return new Texture(lastCrop);
    }

    public void onDestroy() {
        lastCrop = null;
    }
}
