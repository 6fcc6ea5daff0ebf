package com.cydelor.selfiecam.camera.render;

import android.app.Activity;

import com.lanrovo.render.engine.view.RenderSurface;

import java.util.Arrays;

/**
 * The camera preview's render surface. Until the camera delivers a frame it shows a plain mid-grey
 * frame of the preview size.
 */
public class CameraRenderSurface extends RenderSurface {
    private byte[] idleFrame;

    public CameraRenderSurface(Activity activity) {
        super(activity);
    }

    @Override
    protected byte[] getIdleFrame() {
        int width = previewWidth;
        int height = previewHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int size = width * height * 3 / 2;
        if (idleFrame == null || idleFrame.length != size) {
            idleFrame = new byte[size];
            // Luma and chroma both at 128 give neutral grey.
            Arrays.fill(idleFrame, (byte) 128);
        }
        return idleFrame;
    }

    /**
     * Frees the frame a capture kept, once the captured picture is no longer needed.
     */
    public void recycle() {
        releaseCapturedFrame();
    }
}
