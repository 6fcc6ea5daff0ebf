package com.cydelor.mediabridgelib.gles;

import android.graphics.Bitmap;

import com.cam001.gles.ShaderUtil;

/**
 * Framebuffer of the software renderer: a Bitmap that draws go to while it is bound.
 */
public class FBO {
    private Bitmap frame;

    public void initFBO() {
        uninitFBO();
    }

    /**
     * Allocates the framebuffer at this size; an existing one of another size is replaced.
     */
    public void setTexSize(int width, int height) {
        if (frame != null && frame.getWidth() == width && frame.getHeight() == height) {
            return;
        }
        uninitFBO();
        frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    public void bindFrameBuffer() {
        ShaderUtil.bindFrameBuffer(frame);
    }

    public void unbindFrameBuffer() {
        if (ShaderUtil.getBoundFrameBuffer() == frame) {
            ShaderUtil.bindFrameBuffer(null);
        }
    }

    public Texture getTexture() {
        return frame == null ? null : new Texture(frame);
    }

    public void uninitFBO() {
        if (frame != null) {
            unbindFrameBuffer();
            frame.recycle();
            frame = null;
        }
    }
}
