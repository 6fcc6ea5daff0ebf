package com.cydelor.stickersdk.sticker;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.common.utils.DebugAssert;
import com.cydelor.mediabridgelib.detect.DetectUtils;
import com.cydelor.stickersdk.util.EngineHandles;

/**
 * 贴纸进行面数据处理
 * Stand-in: the native sticker library is not part of this build; Java bodies keep its state.
 */
public class StickerEngine {
    // The sticker library is not part of this build: these plain stand-ins keep the visible frames
    // and the face points. Pasting places each visible sticker at the first face's points (or
    // nowhere without a face).
    private int[] visible;
    private float[][] faces;

    private long initEngine(int w, int h, int engineType, boolean is3D, int maxFaceNum) {
        return EngineHandles.next();
    }
    private int setStickerInfo(long engineHandle, StickerConfig stickerInfo) {
        return stickerInfo != null && stickerInfo.stickerCount > 0 ? 0 : -1;
    }
    private float[][] pasteStickers(long engineHandle) {
        if (visible == null) {
            return null;
        }
        float[][] pasted = new float[visible.length][];
        for (int i = 0; i < visible.length; i++) {
            pasted[i] = visible[i] > 0 && faces != null && faces.length > 0 ? faces[0] : null;
        }
        return pasted;
    }
    private int showWhich(long engineHandle, int[] indexes) {
        visible = indexes == null ? null : indexes.clone();
        return 0;
    }
    private int setLandMarks(long engineHandle, float[][] landMarks0, float[][] landMarks1, boolean faceChanged) {
        faces = landMarks0;
        return 0;
    }
    private int unInitEngine(long engineHandle) {
        visible = null;
        faces = null;
        return 0;
    }
    
    private int width = 0;
    private int height = 0;
    private long engineHandle = 0;

    /**
     * 构造方法
     * @param w 视频的宽度
     * @param h 视频的高度
     */
    public StickerEngine(int w, int h) {
        width = w;
        height = h;
        int maxFaceNum = DetectUtils.getFaceCountNum();
        // The native engine is created with engine type 2, in 2D mode and with the face limit
        // reported by DetectUtils. Every other method needs the returned handle to be non-zero.
        engineHandle = initEngine(width, height, 2, false, maxFaceNum);
        AppLogger.debug("JNI_STICKER", "initEngine" + engineHandle);
        DebugAssert.assertTrue(engineHandle != 0);
    }

    /**
     * 设置贴纸信息
     */
    public int setSticker(StickerConfig stickerInfo) {
        AppLogger.debug("JNI_STICKER", "setSticker" + engineHandle);
        DebugAssert.assertTrue(engineHandle != 0);
        return setStickerInfo(engineHandle, stickerInfo);
    }

    /**
     * 获得一帧生成的贴纸矩阵
     */
    public float[][] getPastedStickers() {
        DebugAssert.assertTrue(engineHandle != 0);
        return pasteStickers(engineHandle);
    }

    /**
     * 更新landMarks
     */
    public void updateLandMarks(float[][] lm2d, float[][] lm3d, boolean changed) {
        DebugAssert.assertTrue(engineHandle != 0);
        // Null or empty 2D landmarks send null for both arrays, so lm3d is dropped whenever lm2d
        // is empty. The changed flag is still forwarded.
        if (lm2d != null && lm2d.length > 0) {
            setLandMarks(engineHandle, lm2d, lm3d, changed);
        } else {
            setLandMarks(engineHandle, null, null, changed);
        }
    }

    /**
     * 设置可见贴纸
     */
    public void setVisibleStickers(int[] indexes) {
        DebugAssert.assertTrue(engineHandle != 0);
        showWhich(engineHandle, indexes);
    }

    /**
     * 销毁引擎
     */
    public void destroy() {
        DebugAssert.assertTrue(engineHandle != 0);
        AppLogger.debug("JNI_STICKER", "destroy" + engineHandle);
        unInitEngine(engineHandle);
        // Zeroing the handle makes any later call, including a second destroy, fail the debug
        // assertion instead of passing the old handle to native code again.
        engineHandle = 0;
    }
}
