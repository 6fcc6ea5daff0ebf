/*
 * Draws the current texture's bitmap, stretched to fill whatever bitmap ShaderUtil reports as the
 * bound framebuffer, through a colour matrix fixed at construction. setTexture must come before
 * draw, and draw does nothing while either the texture or the target is missing.
 */
package com.lanrovo.render.engine.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cam001.gles.ShaderUtil;
import com.cydelor.mediabridgelib.gles.Texture;

/**
 * Draws a texture, through a colour filter, over the whole framebuffer bound on this thread.
 */
public class TextureDrawer {
    /**
     * FILTER_BITMAP_FLAG turns on bilinear sampling for the stretch.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Texture texture;

    public TextureDrawer(ColorMatrix filter) {
        paint.setColorFilter(new ColorMatrixColorFilter(filter));
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void draw() {
        Bitmap target = ShaderUtil.getBoundFrameBuffer();
        if (target == null || texture == null) {
            return;
        }
        // A null source rect takes the whole bitmap, and the destination covers the whole target,
        // so the aspect ratio is not kept.
        new Canvas(target).drawBitmap(texture.getBitmap(), null,
                new Rect(0, 0, target.getWidth(), target.getHeight()), paint);
    }

    public void recycle() {
        // Only drops the reference; the bitmap itself is not recycled here.
        texture = null;
    }
}
