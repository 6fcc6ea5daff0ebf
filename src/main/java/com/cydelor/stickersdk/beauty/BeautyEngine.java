/*
 * Holds beauty settings for an engine identified by a long handle. The constructor sets it up
 * either in photo mode or in continuous mode, which is used for video. setBeauty and setWhiteness
 * only store levels; applyLevels pushes both to the engine and runs processing, so the levels must
 * be set first. preProcessFrame passes raw frame bytes with a face rect and rotation. release
 * frees the handle once.
 */
package com.cydelor.stickersdk.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.cydelor.common.utils.DebugAssert;
import com.cydelor.mediabridgelib.util.LogUtil;
import com.cydelor.stickersdk.util.EngineHandles;

/**
 * Wraps a native engine handle. A zero mHandle means not initialized or already released, and
 * every public method then returns without doing anything.
 * Stand-in: the native beauty library is not part of this build; frames are left as they are.
 */
public class BeautyEngine{

    //beauty parameters
    private float mWhiteLevel;
    /**
     * Stored as given. In photo mode it is scaled by 6 and truncated before being passed on.
     */
    private float mBeautyLevel;
    //continues mode
    private boolean mIsContinues = false;

    /**
     * Used only by setWhiteLevel in photo mode. It is stored even when setup stops early.
     */
    private Bitmap mBitmap = null;

    /**
     * Setup needs this texture; a null or recycled one leaves the handle at zero.
     */
    private Bitmap mTexture1 = null;
    private long mHandle = 0;

    /**
     * isVideoMode is inverted into photoMode here and inverted again into mIsContinues, so video
     * mode means continuous processing.
     */
    public BeautyEngine(Context context, int width, int height, Bitmap bitmap, Bitmap texture1, boolean isVideoMode) {
        this.setupEngine(context, width, height, bitmap, texture1, !isVideoMode);
    }

    private void setupEngine(Context context, int width, int height, Bitmap bitmap, Bitmap texture1, boolean photoMode){
        mBitmap = bitmap;
        mTexture1 = texture1;

        // A zero width or height, or a missing or recycled texture, ends setup with mHandle still
        // 0 and mIsContinues left at false.
        if (width == 0 || height == 0 || mTexture1 == null || mTexture1.isRecycled()) {
            return;
        }

        mIsContinues = !photoMode;
        LogUtil.startLogTime("initBeautyEngine");
        // computeAll is true only in photo mode.
        mHandle = this.initEngine(context, width, height,!mIsContinues, mTexture1);
        LogUtil.stopLogTime("initBeautyEngine");
        DebugAssert.assertTrue(mHandle != 0);
    }

    public void setWhiteness(float whiteLevel){
        if (mHandle == 0) {
            return;
        }

        DebugAssert.assertTrue(mHandle != 0);
        mWhiteLevel = whiteLevel;
    }

    public void applyLevels(){
        if (mHandle == 0) {
            return;
        }

        DebugAssert.assertTrue(mHandle != 0);
        if (mIsContinues){
            this.setBeautyLevelContinues(mHandle,mBeautyLevel);
            this.setWhiteLevelContinues(mHandle,mWhiteLevel);
        } else {
            // For example, 0.5 becomes 3 and 0.9 becomes 5, because 5.4 is truncated.
            int tmpBeautyLevel = (int) (6.0f * mBeautyLevel);
            this.setBeautyLevel(mHandle,tmpBeautyLevel);
            this.setWhiteLevel(mHandle,mBitmap, mWhiteLevel);
        }
        // Processing runs only after both levels are pushed, so a stored change to either level
        // takes effect through this call.
        this.process(mHandle);
    }

    public void setBeauty(float beautyLevel){
        if (mHandle == 0) {
            return;
        }

        DebugAssert.assertTrue(mHandle != 0);
        mBeautyLevel = beautyLevel;
    }

    public void preProcessFrame(byte[] data, Rect rect2D, int rotation, float[] points){
        if (mHandle == 0) {
            return;
        }

        // Photo mode passes null instead of the landmark points and skips the timing logs.
        if (!mIsContinues){
            this.preProcess(mHandle,data,rect2D, rotation, null);
            return;
        }

        // points holds x,y pairs, so length / 2 is the point count; for example, 212 floats give
        // 106 points.
        if (points != null) {
            Log.e("Performance", "preProcess marks point = " + (points.length / 2));
        }
        DebugAssert.assertTrue(mHandle != 0);
        LogUtil.startLogTime("preProcess");
        this.preProcess(mHandle, data, rect2D, rotation, points);
        LogUtil.stopLogTime("preProcess");
    }

    public void release(){
        if (mHandle == 0) {
            return;
        }

        DebugAssert.assertTrue(mHandle != 0);
        this.uninitEngine(mHandle);
        // With mHandle back at 0, a second release or any later call does nothing.
        mHandle = 0;
    }

    //Native methods: the beauty library is not part of this build, so these plain stand-ins leave the
    //frame as it is.
    private long initEngine(Context context, int width, int height, boolean computeAll, Bitmap texture1) {
        return EngineHandles.next();
    }
    private void setBeautyLevel(long handle, int value) {
    }
    private void setWhiteLevel(long handle, Bitmap bitmap, float value) {
    }
    private void process(long handle) {
    }
    private void preProcess(long handle, byte[] data, Rect rect2D, int rotation, float[] points) {
    }
    private void setBeautyLevelContinues(long handle, float value) {
    }
    private void setWhiteLevelContinues(long handle, float value) {
    }
    private void uninitEngine(long handle) {
    }
}
