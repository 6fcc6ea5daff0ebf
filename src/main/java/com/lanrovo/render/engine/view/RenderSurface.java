package com.lanrovo.render.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.lanrovo.render.engine.RenderEngine;
import com.lanrovo.render.engine.bean.FacialShapeLevel;
import com.lanrovo.render.engine.bean.StickerSaveInfo;
import com.lanrovo.render.engine.component.ComponentType;
import com.lanrovo.render.engine.component.RenderComponent;
import com.lanrovo.render.engine.listener.StickerLoadListener;
import com.lanrovo.render.engine.model.ViewPort;
import com.lanrovo.render.engine.util.CropTextureUtil;
import com.cydelor.bzmedia.listener.OnRecorderErrorListener;
import com.cydelor.mediabridgelib.bean.Collage;
import com.cydelor.mediabridgelib.bean.Filter;
import com.cydelor.mediabridgelib.bean.watermark.Watermark;
import com.cydelor.mediabridgelib.encoder.IEncodeInterface;
import com.cydelor.mediabridgelib.encoder.VideoRecorderCallBack;
import com.cydelor.mediabridgelib.gles.Texture;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Stand-in for the GL render surface: a View whose frames are rendered by a RenderEngine on its own
 * render thread (never the main thread). The newest frame handed in is rendered on request; the
 * result is drawn scaled over the whole view and, while recording, handed to the encoder.
 * queueEvent runs work on the render thread in order. Settings it neither draws nor reads back
 * are ignored.
 */
public class RenderSurface extends View {
    public interface RenderSurfaceListener {
        void onRenderStart();
    }

    public interface FrameCaptureListener {
        /**
         * A capture began; its frame is frozen.
         */
        void onRequestCapture();

        /**
         * The captured frame was written to path, or null when it was not.
         */
        void onFrameSaved(String path);

        /**
         * The capture ended and frames flow again.
         */
        void onCancelCapture();
    }

    // Render-thread state read and written by the view tasks.
    RenderEngine engine;
    volatile boolean capturing = false;
    volatile boolean forceRender = false;
    volatile boolean forceCapture = false;
    int captureFrameCount = 0;
    byte[] pendingImage;
    Bitmap savedFrame;
    RenderComponent tailComponent;
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    WeakReference<FrameCaptureListener> frameCaptureListenerRef;
    Collage collage;
    CropTextureUtil cropTextureUtil;
    IEncodeInterface encoder;

    private final HandlerThread renderThread;
    private final Handler renderHandler;
    private final Runnable renderTask = new RenderPassTask(this);
    private final Object frameLock = new Object();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean pendingDirty = false;
    private int pendingWidth;
    private int pendingHeight;
    private float[][] marks;
    private float[][] eulerAngles;
    private float[][] marks66;
    private float[][] marks3D;
    private float[][] translate;
    private float[] imageScale;
    private int imageRotation = 0;
    private volatile Bitmap displayFrame;
    private volatile Texture lastOutput;
    private volatile boolean renderRequested = false;
    private volatile boolean paused = false;
    private volatile boolean destroyed = false;
    private boolean started = false;
    private RenderSurfaceListener surfaceListener;

    // Settings the engine renders with.
    protected volatile int previewWidth = 0;
    protected volatile int previewHeight = 0;
    private volatile int imageWidth = 0;
    private volatile int imageHeight = 0;
    private volatile int rotation = 0;
    private volatile boolean flip = false;
    private volatile boolean saveMirror = true;
    private volatile int picRotate = 0;
    private volatile Watermark watermark;
    // Effect settings the software renderer does not draw, kept to be read back.
    private String stickerPath;
    private Filter filter;
    private float filterStrength = 1.0F;
    private float blur;
    private float brightness;
    private float vignette;
    private float[] particles;
    private final FacialShapeLevel facialShapeLevel = new FacialShapeLevel();
    private RectF faceRect = new RectF(0.25F, 0.25F, 0.75F, 0.75F);
    private float aspect = 3.0F / 4;

    public RenderSurface(Context context) {
        super(context);
        renderThread = new HandlerThread("RenderSurface");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
    }

    // ---- render thread ----

    /**
     * Runs r on the render thread after the work queued before it.
     */
    public void queueEvent(Runnable r) {
        if (!destroyed) {
            renderHandler.post(r);
        }
    }

    /**
     * Asks for one render pass; requests made before it runs are merged.
     */
    public void requestRender() {
        if (!renderRequested && !destroyed) {
            renderRequested = true;
            renderHandler.post(renderTask);
        }
    }

    /**
     * One render pass: takes the newest frame (unless a capture holds its frame), or the idle
     * frame when there is none, renders it, shows it and hands it to a recording encoder.
     */
    void renderPass() {
        renderRequested = false;
        if (paused || destroyed || engine == null) {
            return;
        }
        if (!capturing || captureFrameCount == 0 || forceRender) {
            takePendingFrame();
        }
        if (engine.getInputFrame() == null) {
            byte[] idle = getIdleFrame();
            if (idle == null) {
                return;
            }
            engine.setFrameData(idle, previewWidth, previewHeight, null, null, null, null, null, null, 0);
        }
        applySettings();
        engine.flush();
        Texture out = engine.getOutputTexture(true);
        if (out == null) {
            return;
        }
        if (capturing) {
            if (captureFrameCount == 0) {
                savedFrame = engine.getInputFrame();
            }
            captureFrameCount++;
        }
        lastOutput = out;
        displayFrame = out.getBitmap();
        postInvalidate();
        if (encoder != null && encoder.isRecording()) {
            engine.setWatermark(watermark);
            encoder.encodeFrame(engine.getOutputTexture(false));
        }
        if (!started) {
            started = true;
            if (surfaceListener != null) {
                surfaceListener.onRenderStart();
            }
        }
    }

    /**
     * Hands the newest frame, if one arrived since the last render, to the engine.
     */
    private void takePendingFrame() {
        synchronized (frameLock) {
            if (!pendingDirty) {
                return;
            }
            pendingDirty = false;
            engine.setFrameData(pendingImage, pendingWidth, pendingHeight, marks, eulerAngles, marks66, marks3D,
                    translate, imageScale, imageRotation);
        }
    }

    /**
     * Renders the newest frame for a capture that uses it rather than its frozen frame.
     */
    void renderPendingFrame() {
        if (engine == null) {
            return;
        }
        takePendingFrame();
        applySettings();
        engine.flush();
    }

    private void applySettings() {
        engine.setRotation(rotation, flip);
        engine.setMirror(saveMirror);
        engine.setPictureSize(previewWidth, previewHeight);
        engine.setPicOrientation(picRotate);
    }

    /**
     * The frame rendered while no frame was handed in, as NV21 of the preview size; none here.
     */
    protected byte[] getIdleFrame() {
        return null;
    }

    Texture getLastOutput() {
        return lastOutput;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame = displayFrame;
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        requestRender();
    }

    /**
     * Stops rendering; queued work still runs.
     */
    public void stopRendering() {
        paused = true;
    }

    /**
     * Releases the engine on the render thread and ends that thread.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        renderHandler.post(new SurfaceReleaseTask(this));
        destroyed = true;
        renderThread.quitSafely();
    }

    void releaseEngine() {
        if (engine != null) {
            engine.release();
        }
        savedFrame = null;
        lastOutput = null;
    }

    public boolean isReady() {
        return !destroyed && engine != null && renderThread.isAlive();
    }

    // ---- frames ----

    public void setImage(byte[] data, int width, int height, float[][] marks, float[][] eulerAngles) {
        setImage(data, width, height, marks, eulerAngles, null, null, null, null);
    }

    /**
     * Keeps a copy of the frame for the next render and requests it. Null data drops the frame.
     */
    public void setImage(byte[] data, int width, int height, float[][] marks, float[][] eulerAngles,
                         float[][] marks66, float[][] marks3D, float[][] translate, float[] imageScale) {
        synchronized (frameLock) {
            pendingImage = data == null ? null : Arrays.copyOf(data, data.length);
            pendingWidth = width;
            pendingHeight = height;
            this.marks = marks;
            this.eulerAngles = eulerAngles;
            this.marks66 = marks66;
            this.marks3D = marks3D;
            this.translate = translate;
            this.imageScale = imageScale;
            pendingDirty = true;
        }
        imageWidth = width;
        imageHeight = height;
        requestRender();
    }

    /**
     * A new frame of the same size as the last one.
     */
    public void setImageAsync(byte[] data) {
        setImage(data, pendingWidth, pendingHeight, marks, eulerAngles, marks66, marks3D, translate, imageScale);
    }

    /**
     * Replaces the face data of the current frame, e.g. once detection on it has finished.
     */
    public void setImageMarks(int width, int height, float[][] marks2D, float[][] eulerAngles, float[][] marks3D,
                              float[][] marks66, float[][] translate, float[] imageScale, int rotation) {
        synchronized (frameLock) {
            if (pendingImage == null || width != pendingWidth || height != pendingHeight) {
                return;
            }
            this.marks = marks2D;
            this.eulerAngles = eulerAngles;
            this.marks3D = marks3D;
            this.marks66 = marks66;
            this.translate = translate;
            this.imageScale = imageScale;
            this.imageRotation = rotation;
            pendingDirty = true;
        }
        requestRender();
    }

    /**
     * Drops the current frame; the idle frame, if any, shows until the next one.
     */
    public void clearFrame() {
        synchronized (frameLock) {
            pendingDirty = false;
        }
        queueEvent(new EngineResetTask(this));
    }

    // ---- capture ----

    public void setFrameCaptureListener(FrameCaptureListener listener) {
        frameCaptureListenerRef = new WeakReference<>(listener);
    }

    /** The capture listener, read once from its weak reference; null when none or collected. */
    FrameCaptureListener getFrameCaptureListener() {
        return null == frameCaptureListenerRef ? null : frameCaptureListenerRef.get();
    }

    /**
     * Freezes the current frame for a capture.
     *
     * @param forceRender keep rendering new frames during the capture
     * @param forceCapture save the frozen frame rather than the newest one
     */
    public void requestCapture(boolean forceRender, boolean forceCapture) {
        queueEvent(new CaptureStartTask(this, forceRender, forceCapture));
    }

    /**
     * Writes the captured frame, turned by degree, to path as a JPEG and reports it through
     * onFrameSaved.
     */
    public void saveFrame(String path, int degree, boolean noWatermark) {
        queueEvent(new WatermarkApplyTask(this, noWatermark ? null : watermark, new FrameSaveTask(this, true, degree, path)));
    }

    /**
     * Ends a capture; onCancelCapture follows.
     */
    public void refresh() {
        queueEvent(new CaptureStopTask(this));
        requestRender();
    }

    /**
     * Frees the frame the last capture kept.
     */
    protected void releaseCapturedFrame() {
        queueEvent(new CapturedFrameReleaseTask(this));
    }

    // ---- recording ----

    public void setEncoder(IEncodeInterface encoder) {
        this.encoder = encoder;
    }

    public void setVideoRecorderCallBack(VideoRecorderCallBack callBack) {
        if (encoder != null) {
            encoder.setVideoRecorderCallBack(callBack);
        }
    }

    public void setOnRecorderErrorListener(OnRecorderErrorListener listener) {
        if (encoder != null) {
            encoder.setOnRecorderErrorListener(listener);
        }
    }

    // ---- setup ----

    public void setRenderSurfaceListener(RenderSurfaceListener listener) {
        surfaceListener = listener;
    }

    /**
     * Builds the engine with these steps (or all others when exclude).
     */
    public void setComponents(ComponentType[] types, boolean exclude) {
        engine = new RenderEngine(getContext(), types, exclude);
        tailComponent = engine.getTailComponent();
    }

    public RenderEngine getMainEngine() {
        return engine;
    }

    public void setEditor(boolean editor) {
    }

    public void setPreviewMode(boolean previewMode) {
    }

    public void setViewPort(ViewPort viewPort) {
    }

    /**
     * Size of the frames in camera orientation; the output is cut to its aspect.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        requestRender();
    }

    /**
     * @param degree clockwise turn of the frames
     * @param flip mirror the preview
     * @param mirror keep the mirror in saved frames
     */
    public void setRotation(int degree, boolean flip, boolean mirror) {
        rotation = ((degree % 360) + 360) % 360;
        this.flip = flip;
        this.saveMirror = mirror;
    }

    public void setDeviceRotation(int rotation) {
    }

    public void setMirror(boolean mirror) {
        saveMirror = mirror;
    }

    public void setIsPreviewMirror(boolean mirror) {
        flip = mirror;
    }

    public boolean isMirrored() {
        return flip;
    }

    public void setWaterMark(Watermark watermark) {
        this.watermark = watermark;
    }

    public void setStickerSaveInfo(StickerSaveInfo info) {
    }

    public void setSticker(String stickerDir, StickerLoadListener listener) {
        stickerPath = stickerDir;
        queueEvent(new StickerLoadTask(this, stickerDir, listener));
    }

    public String getCurrStickerRs() {
        return stickerPath;
    }

    // ---- effects ----

    public void setFilter(Filter filter, int level) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilterStrength(float strength) {
        filterStrength = strength;
    }

    public float getFilterStrength() {
        return filterStrength;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public float getBlur() {
        return blur;
    }

    public void setBrightNess(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    public float getVignette() {
        return vignette;
    }

    public void setShadow(float shadow) {
    }

    public void setHighlight(float highlight) {
    }

    public void setSaturation(float saturation) {
    }

    public void setGamma(float gamma) {
    }

    public void setContrast(float contrast) {
    }

    public void setWhiteblance(float whiteBalance) {
    }

    public void setColortemprature(float temperature) {
    }

    public void setSharpness(float sharpness) {
    }

    public void setWhiteStrength(float strength) {
        facialShapeLevel.setWhitestrength(strength);
    }

    public void setCPUBeauty(float strength) {
        facialShapeLevel.setBeautystrength(strength);
    }

    public void setInitEnableEffect(boolean enable) {
    }

    public void setOpenEffect(boolean open) {
        requestRender();
    }

    public void setModified(boolean modified) {
    }

    public void setPicRotate(int rotate) {
        picRotate = rotate;
    }

    public void setParticles(float[] particles) {
        this.particles = particles;
        queueEvent(new ParticlesApplyTask(this, particles));
    }

    public float[] getParticles() {
        return particles;
    }

    public void setFacialShapeStrength(FacialShapeLevel level) {
        facialShapeLevel.set(level);
        requestRender();
    }

    /**
     * The live levels: changes made to the returned object apply to the next render.
     */
    public FacialShapeLevel getFacialShapeLevel() {
        return facialShapeLevel;
    }

    public float getSlimFaceStrength() {
        return facialShapeLevel.getFacesmallLevel();
    }

    public float getEnlargeEyeStrength() {
        return facialShapeLevel.getEyeenlargeLevel();
    }

    public RectF getFaceRect() {
        return faceRect;
    }

    public void setFaceRect(RectF rect) {
        faceRect = rect;
    }

    public float getAspect() {
        return aspect;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    // ---- sizes ----

    /**
     * The preview size when one is set, else the size of the last frame.
     */
    public int getImageWidth() {
        return previewWidth > 0 ? previewWidth : imageWidth;
    }

    public int getImageHeight() {
        return previewHeight > 0 ? previewHeight : imageHeight;
    }

    public int getImageRotation() {
        return rotation;
    }

    public int getOutWidth() {
        Texture out = lastOutput;
        return out != null ? out.getWidth() : 0;
    }

    public int getOutHeight() {
        Texture out = lastOutput;
        return out != null ? out.getHeight() : 0;
    }
}
