package com.cydelor.mediabridgelib.detect;

import android.content.Context;

/**
 * A face detector working on NV21 frames. The get methods return the results of the last frame,
 * one row per face.
 */
public interface IDetectInterface {
    void init(Context context, int maxFace, boolean needFace96);

    void startDetect();

    void stopDetect();

    void setDetectCallBack(IDetectCallback callback);

    /**
     * @param autoRotate turn the frame by deviceRotation before detecting
     */
    void detectFrame(byte[] data, int width, int height, boolean autoRotate, int deviceRotation);

    /**
     * @param rotation clockwise rotation that makes the frame upright
     */
    void detectFrame(byte[] data, int width, int height, int rotation, int deviceRotation);

    float[][] getMarks();

    float[][] getEulerAngles();

    float[][] get66Marks();

    float[][] get3DMarks();

    float[][] getTranslate();

    float[] getImageScale();

    void setStability(int stability);
}
