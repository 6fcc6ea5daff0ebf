/*
 * Wraps an engine handle for 3D glasses stickers. The constructor obtains the handle, and each
 * public call asserts that it is nonzero before forwarding it, with its arguments, to a private
 * handle-taking method. destroy releases the handle and sets it to zero. Only the handle returned
 * by initEngine is used; every other private result is discarded. updateLandMarks also derives a
 * portrait flag from the detection settings before forwarding.
 */
package com.cydelor.stickersdk.threedimension;

import android.graphics.Bitmap;

import render.sticker.res.decoder.ResDecoder;

import com.cydelor.common.utils.DebugAssert;
import com.cydelor.mediabridgelib.detect.DetectUtils;
import com.cydelor.stickersdk.util.EngineHandles;

/**
 * 处理3d眼镜贴纸的数据
 * Stand-in: the native 3D library is not part of this build; it draws nothing.
 */
public class ThreeDimensionEngine {
    private long initEngine(int w, int h, boolean renderInThread) {
        return EngineHandles.next();
    }
    private void set3DLandMarks(long engineHandle, float[][] landmarks0,float[][] landmarks1,
                                       float[][] landmarks2,float[][] rotation, float[] iod, boolean faceChange,
                                       boolean uls_portrait, boolean useULS) {
    }
    private int set3DGlassSticker(long engineHandle, ResDecoder resDecoder,
                                               Bitmap glassBitmapFront, int fHeight, int fNum, int direction) {
        return 0;
    }
    private void draw(long engineHandle) {
    }
    private void unInitEngine(long engineHandle) {
    }
    private long engineHandle = 0;    
    
    public ThreeDimensionEngine(int w, int h) {
        // renderInThread is always passed as true.
        engineHandle = initEngine(w, h, true);
        DebugAssert.assertTrue(engineHandle != 0);
    }

    public void updateLandMarks(float[][] landmarks0,  float[][] landmarks1,
                                float[][] landmarks2, float[][] rotation, float[] iod, boolean faceChangeIndex,
                                int isUlsImage) {
        DebugAssert.assertTrue(engineHandle != 0);
        // Portrait is assumed unless the ULS library is in use and IMAGE_ORIENT is not 90. For
        // example, ULS with orientation 0 gives false, while without ULS any orientation gives
        // true.
        boolean isPortrait = true;
        boolean isUlsImg = DetectUtils.useUlsLib();
        // 使用ULS库时，仅当IMAGE_ORIENT为90才视为竖屏
        if (isUlsImg && DetectUtils.IMAGE_ORIENT != 90) {
            isPortrait = false;
        }
        set3DLandMarks(engineHandle, landmarks0, landmarks1, landmarks2, rotation, iod, faceChangeIndex,
                isPortrait, isUlsImg);
    }

    public void drawFrame() {
        DebugAssert.assertTrue(engineHandle != 0);
        draw(engineHandle);
    }
    
    public void setGlassSticker(Bitmap glassBitmap, ResDecoder resDecoder, int fHeight, int fNum, int direction) {
        DebugAssert.assertTrue(engineHandle != 0);
        // The private method takes resDecoder before the bitmap, the reverse of this method's
        // parameter order.
        set3DGlassSticker(engineHandle, resDecoder, glassBitmap, fHeight, fNum, direction);
    }
    
    public void destroy() {
        DebugAssert.assertTrue(engineHandle != 0);
        unInitEngine(engineHandle);
        // With a zero handle, every later public call on this instance trips its nonzero
        // assertion.
        engineHandle = 0;
    }    
}
