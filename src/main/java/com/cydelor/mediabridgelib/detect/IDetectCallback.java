/*
 * Receives a detector's results: 2D landmarks with face properties, or 3D landmarks with angles.
 */
package com.cydelor.mediabridgelib.detect;

public interface IDetectCallback {
    void onDetect2D(float[][] marks, float[][] faceProperties, float[][] extraMarks, float[][] extraMarks2);

    void onDetect3D(float[][] faceMarks, float[][] faceMarks3D, float[][] eulerAngles, float[] imageScale);
}
