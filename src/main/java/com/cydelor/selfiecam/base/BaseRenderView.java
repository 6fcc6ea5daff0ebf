package com.cydelor.selfiecam.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.cydelor.mediabridgelib.bean.Filter;
import com.cydelor.mediabridgelib.detect.IDetectCallback;
import com.cydelor.mediabridgelib.detect.IDetectInterface;
import com.cydelor.mediabridgelib.encoder.IEncodeInterface;
import com.lanrovo.render.engine.bean.FacialShapeLevel;
import com.lanrovo.render.engine.component.ComponentType;
import com.lanrovo.render.engine.view.RenderSurface;

/**
 * Thin host of a RenderSurface for still images: keeps the face detection results of the last
 * frame and passes effect settings and render work through to the surface. The subclass creates
 * the surface in init and places it.
 */
public abstract class BaseRenderView extends FrameLayout implements IDetectCallback {
    protected Context context;
    public RenderSurface renderSurface;
    protected boolean editorMode;
    protected IDetectInterface detector;

    protected float[][] marks;
    protected float[][] eulerAngles;
    protected float[][] marks66;
    protected float[][] marks3d;
    protected float[][] translate;
    protected float[] imageScale;

    /** Size of the last frame handed to setImage(byte[], int, int). */
    protected int imageWidth;
    protected int imageHeight;
    /** Clockwise rotation that makes the frame upright, for the detector; 0 for a still image. */
    protected int rotation = 0;

    public BaseRenderView(Context context) {
        super(context);
        this.context = context;
    }

    protected abstract RenderSurface createRenderSurface();

    public abstract void init(boolean isEditor, ComponentType[] initComponents, boolean exclude,
            IEncodeInterface encodeInterface);

    public abstract void release();

    public abstract void stopDetection();

    public abstract void startDetect(int maxFace, boolean needFace96);

    public abstract void setImage(byte[] data, int width, int height);

    public abstract void setImage(Bitmap bitmap);

    public abstract void setOpenEffect(boolean open);

    /**
     * Stops drawing; the surface keeps its frame and settings.
     */
    public void pause() {
        if (renderSurface != null) {
            renderSurface.onPause();
        }
    }

    /**
     * Draws again, starting with the kept frame.
     */
    public void resume() {
        if (renderSurface != null) {
            renderSurface.onResume();
        }
    }

    /**
     * Runs the task on the surface's render thread.
     */
    public void queueEvent(Runnable task) {
        renderSurface.queueEvent(task);
    }

    public void setSurfaceRotation(int rotation, boolean flipHorizontal, boolean flipVertical) {
        renderSurface.setRotation(rotation, flipHorizontal, flipVertical);
    }

    /**
     * The surface's own level object: changes to it apply at the next render.
     */
    public FacialShapeLevel getFacialShapeStrength() {
        return renderSurface.getFacialShapeLevel();
    }

    public void setFacialShapeStrength(FacialShapeLevel level) {
        renderSurface.setFacialShapeStrength(level);
    }

    public void setFilter(Filter filter) {
        renderSurface.setFilter(filter, 0);
        renderSurface.requestRender();
    }

    public Filter getFilter() {
        return renderSurface.getFilter();
    }

    public void setFilterStrength(float strength) {
        renderSurface.setFilterStrength(strength);
        renderSurface.requestRender();
    }

    public float getFilterStrength() {
        return renderSurface.getFilterStrength();
    }

    public float getVignette() {
        return renderSurface.getVignette();
    }

    public float getBlur() {
        return renderSurface.getBlur();
    }

    public float getBrightness() {
        return renderSurface.getBrightness();
    }

    public RectF getFaceRect() {
        return renderSurface.getFaceRect();
    }

    public float getSlimFaceStrength() {
        return renderSurface.getSlimFaceStrength();
    }

    public float getEnlargeEyeStrength() {
        return renderSurface.getEnlargeEyeStrength();
    }

    public float[][] getMarks() {
        return marks;
    }

    public float[][] getEulerAngel() {
        return eulerAngles;
    }

    /** Width of the picture a save produces: the frame last handed to the surface. */
    public int getFinalWidth() {
        return imageWidth;
    }

    public int getFinalHeight() {
        return imageHeight;
    }

    /** Width over height of the saved picture, or 1 before any frame. */
    public float getFinalAspectRatio() {
        return imageHeight == 0 ? 1f : (float) imageWidth / imageHeight;
    }

    @Override
    public void onDetect2D(float[][] marks, float[][] faceProperties, float[][] extraMarks,
            float[][] extraMarks2) {
        this.marks = marks;
        this.eulerAngles = faceProperties;
    }

    @Override
    public void onDetect3D(float[][] faceMarks, float[][] faceMarks3D, float[][] eulerAngles,
            float[] imageScale) {
        this.marks3d = faceMarks3D;
        this.imageScale = imageScale;
    }
}
