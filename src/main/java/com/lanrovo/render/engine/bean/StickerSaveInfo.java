/*
 * Collects what a saved picture is rendered with: the camera and preview state at capture, the
 * per-face tracking arrays, the beauty levels and the target picture size. Callers fill it through
 * setters, then read the tracking data through the convert getters, which rescale interleaved x,y
 * values from preview pixels to picture pixels. The tracking arrays are stored by reference, while
 * faceRect and the levels are copied on the way in.
 */
package com.lanrovo.render.engine.bean;

import android.graphics.RectF;

/**
 * What a saved picture is rendered with: the preview state the face data was taken in, and the
 * picture it is saved to. Face data is in preview pixels; the convert getters map it onto the
 * picture.
 */
public class StickerSaveInfo {
    /**
     * The convert getters take their own aspect argument and do not read this field.
     */
    private float aspect;
    private int rotation;
    private boolean previewMirror;
    private boolean saveMirror;
    private int previewRotation;
    private boolean frontCamera;
    private int preWidth;
    private int preHeight;
    private int pictureWidth;
    private int pictureHeight;
    private int picOrientation;
    /**
     * Like marks66, marks3D and tran, one row per face; convert treats each row as interleaved x,y
     * pairs.
     */
    private float[][] marks;
    private float[][] eulerAngel;
    private float[][] marks66;
    private float[][] marks3D;
    private float[][] tran;
    private float[] imageScale;
    private RectF faceRect;
    /**
     * Final and filled by copying, so the object never changes identity and a caller's later edits
     * to its own levels never reach it.
     */
    private final FacialShapeLevel facialShapeLevel = new FacialShapeLevel();
    private float slimFaceStrength;
    private float enlargeEyeStrength;
    private String currentStickerRes;
    private int[][] currentShow;

    public float getAspect() {
        return aspect;
    }

    /**
     * @param aspect preview height over width
     */
    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isPreviewMirror() {
        return previewMirror;
    }

    public void setIsPreviewMirror(boolean mirror) {
        previewMirror = mirror;
    }

    public void setIsSaveMirror(boolean mirror) {
        saveMirror = mirror;
    }

    public int getPreviewRotation() {
        return previewRotation;
    }

    public void setPreviewRotation(int rotation) {
        previewRotation = rotation;
    }

    public void setIsFrontCamera(boolean front) {
        frontCamera = front;
    }

    /**
     * Only preWidth feeds the scaling in convert; preHeight is kept for the getter.
     */
    public void setPreViewSize(int width, int height) {
        preWidth = width;
        preHeight = height;
    }

    public int getPreWidth() {
        return preWidth;
    }

    public int getPreHeight() {
        return preHeight;
    }

    public void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public int getPicOrientation() {
        return picOrientation;
    }

    public void setPicOrientation(int orientation) {
        picOrientation = orientation;
    }

    public float[][] getMarks() {
        return marks;
    }

    public void setMarks(float[][] marks) {
        this.marks = marks;
    }

    public float[][] getEulerAngel() {
        return eulerAngel;
    }

    public void setEulerAngel(float[][] eulerAngel) {
        this.eulerAngel = eulerAngel;
    }

    public float[][] get66Marks() {
        return marks66;
    }

    public float[][] get3DMarks() {
        return marks3D;
    }

    public float[][] getTran() {
        return tran;
    }

    public float[] getImageScale() {
        return imageScale;
    }

    public RectF getFaceRect() {
        return faceRect;
    }

    public void setFaceRect(RectF rect) {
        // Copied, so later changes to the caller's rect do not move the saved one.
        faceRect = rect == null ? null : new RectF(rect);
    }

    /**
     * Keeps a copy, so later changes to the view's levels do not reach the save.
     */
    public void setFacialShapeLevel(FacialShapeLevel level) {
        // A null level leaves the earlier values in place, because set ignores null.
        facialShapeLevel.set(level);
    }

    public void setSlimFaceStrength(float strength) {
        slimFaceStrength = strength;
    }

    public void setEnlargeEyeStrength(float strength) {
        enlargeEyeStrength = strength;
    }

    public String getCurrentStickerRes() {
        return currentStickerRes;
    }

    public int[][] getCurrentShow() {
        return currentShow;
    }

    /**
     * May return the stored array itself rather than a copy, when convert skips scaling.
     */
    public float[][] getConvertMarks(float aspect) {
        return convert(marks, aspect);
    }

    public float[][] getConvert66Marks(float aspect) {
        return convert(marks66, aspect);
    }

    public float[][] getConvert3DMarks(float aspect) {
        return convert(marks3D, aspect);
    }

    public float[][] getConvertTrans(float aspect) {
        return convert(tran, aspect);
    }

    /**
     * Maps x,y pairs from the preview to the picture. The preview's height is taken as its width
     * times aspect, so a picture of another ratio is scaled on each axis separately.
     */
    private float[][] convert(float[][] points, float aspect) {
        // When any of these is unset, the input array itself comes back unscaled. pictureHeight is
        // not checked here; a 0 gives scaleY 0, so every y becomes 0.
        if (points == null || preWidth <= 0 || pictureWidth <= 0 || aspect <= 0) {
            return points;
        }
        float scaleX = pictureWidth / (float) preWidth;
        // Example: a preview 720 wide with aspect 16/9 is treated as 1280 tall. For a 1080x1920
        // picture, scaleX is 1080/720 = 1.5 and scaleY is 1920/1280 = 1.5.
        float scaleY = pictureHeight / (preWidth * aspect);
        float[][] result = new float[points.length][];
        for (int i = 0; i < points.length; i++) {
            // A null face row stays null in the result.
            if (points[i] == null) {
                continue;
            }
            result[i] = new float[points[i].length];
            // Stopping at j + 1 < length skips a trailing odd value. For a row of length 5, the
            // pairs at 0 and 2 are scaled and index 4 stays 0 in the new row.
            for (int j = 0; j + 1 < points[i].length; j += 2) {
                result[i][j] = points[i][j] * scaleX;
                result[i][j + 1] = points[i][j + 1] * scaleY;
            }
        }
        return result;
    }
}
