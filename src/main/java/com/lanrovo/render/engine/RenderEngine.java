package com.lanrovo.render.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrovo.render.engine.bean.FacialShapeLevel;
import com.lanrovo.render.engine.component.BaseComponent;
import com.lanrovo.render.engine.component.ComponentType;
import com.lanrovo.render.engine.component.FaceStickerComponent;
import com.lanrovo.render.engine.component.RenderComponent;
import com.lanrovo.render.engine.data.StickerConfigInfo;
import com.lanrovo.render.engine.util.CropTextureUtil;
import com.lanrovo.render.engine.util.YuvUtil;
import com.cydelor.mediabridgelib.bean.Filter;
import com.cydelor.mediabridgelib.bean.watermark.Watermark;
import com.cydelor.mediabridgelib.gles.FBO;
import com.cydelor.mediabridgelib.gles.Texture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Stand-in for the GL render engine, working on Bitmaps. A frame (NV21) is cut to the output
 * aspect, then runs through the steps in order: Rotate turns it by the rotation, Mirror flips it
 * when the preview is mirrored. The saved output undoes the mirror unless mirroring is kept, turns
 * by the picture orientation and carries the watermark. The colour, beauty and face settings are
 * not drawn and are ignored.
 */
public class RenderEngine {
    private final Context context;
    private final List<RenderComponent> components = new ArrayList<>();
    private final CropTextureUtil cropTextureUtil;

    private byte[] frameData;
    private int frameWidth;
    private int frameHeight;
    private float[][] marks;
    private boolean frameDirty = false;
    private Bitmap inputFrame;
    private Texture output;
    private int stickerWidth;
    private int stickerHeight;

    private int rotation = 0;
    private boolean flip = false;
    private boolean mirror = true;
    private int pictureWidth;
    private int pictureHeight;
    private int picOrientation;
    private Watermark watermark;
    private Bitmap watermarkBitmap;

    /**
     * @param types the steps to build
     * @param exclude build every step except these instead
     */
    public RenderEngine(Context context, ComponentType[] types, boolean exclude) {
        this.context = context.getApplicationContext();
        this.cropTextureUtil = new CropTextureUtil(this.context);
        List<ComponentType> list = types == null ? new ArrayList<ComponentType>() : Arrays.asList(types);
        EnumSet<ComponentType> selected = list.isEmpty() ? EnumSet.noneOf(ComponentType.class) : EnumSet.copyOf(list);
        if (exclude) {
            selected = EnumSet.complementOf(selected);
        }
        for (ComponentType type : selected) {
            components.add(type == ComponentType.FaceSticker
                    ? new FaceStickerComponent(this.context) : new BaseComponent(this.context, type));
        }
        applyGeometry();
    }

    private BaseComponent find(ComponentType type) {
        for (RenderComponent component : components) {
            if (component instanceof BaseComponent && ((BaseComponent) component).getType() == type) {
                return (BaseComponent) component;
            }
        }
        return null;
    }

    private void applyGeometry() {
        BaseComponent rotate = find(ComponentType.Rotate);
        if (rotate != null) {
            rotate.setRotation(rotation);
        }
        BaseComponent mirrorComponent = find(ComponentType.Mirror);
        if (mirrorComponent != null) {
            mirrorComponent.setDefaultEnabled(flip);
        }
    }

    /**
     * The last step of the pipeline, or null without steps.
     */
    public RenderComponent getTailComponent() {
        return components.isEmpty() ? null : components.get(components.size() - 1);
    }

    /**
     * Sets the frame to render. Null data clears it.
     */
    public void setFrameData(byte[] data, int width, int height, float[][] marks, float[][] eulerAngles,
                             float[][] marks66, float[][] marks3D, float[][] translate, float[] imageScale, int rotation) {
        this.frameData = data;
        this.frameWidth = width;
        this.frameHeight = height;
        this.marks = marks;
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
            frameData = null;
            inputFrame = null;
            output = null;
            frameDirty = false;
        } else {
            frameDirty = true;
        }
    }

    /**
     * The frame as last decoded, before any step.
     */
    public Bitmap getInputFrame() {
        decodeFrame();
        return inputFrame;
    }

    /**
     * Renders a frame kept earlier instead of the current data.
     */
    public void restoreFrame(Bitmap frame) {
        inputFrame = frame;
        frameDirty = false;
        output = runPipeline();
    }

    private void decodeFrame() {
        if (frameDirty) {
            inputFrame = YuvUtil.nv21ToBitmap(frameData, frameWidth, frameHeight);
            frameDirty = false;
        }
    }

    /**
     * Renders the current frame now.
     */
    public void flush() {
        decodeFrame();
        output = runPipeline();
    }

    /**
     * @param save render for saving: the output carries the save transforms and watermark
     */
    public Texture renderFrame(boolean save) {
        flush();
        return getOutputTexture(!save);
    }

    private Texture runPipeline() {
        if (inputFrame == null) {
            return null;
        }
        Texture texture = cropToOutput(new Texture(inputFrame));
        for (RenderComponent component : components) {
            if (!component.isEnabled()) {
                continue;
            }
            if (component instanceof FaceStickerComponent) {
                texture = renderStickers((FaceStickerComponent) component, texture);
            } else {
                texture = component.process(texture);
            }
        }
        return texture;
    }

    /**
     * Cuts the centre of the frame to the aspect of the picture size, when one is set.
     */
    private Texture cropToOutput(Texture frame) {
        if (pictureWidth <= 0 || pictureHeight <= 0) {
            return frame;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        float aspect = pictureWidth / (float) pictureHeight;
        int cropWidth = width;
        int cropHeight = Math.round(width / aspect);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * aspect);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return cropTextureUtil.crop(frame, new Rect(left, top, left + cropWidth, top + cropHeight));
    }

    private Texture renderStickers(FaceStickerComponent component, Texture input) {
        // init at a new size builds a new sticker engine without the loaded sticker, so it runs
        // only when the frame size changes.
        if (input.getWidth() != stickerWidth || input.getHeight() != stickerHeight) {
            stickerWidth = input.getWidth();
            stickerHeight = input.getHeight();
            component.init(stickerWidth, stickerHeight);
        }
        FBO fbo = new FBO();
        fbo.initFBO();
        fbo.setTexSize(input.getWidth(), input.getHeight());
        component.setFrameBuffer(fbo);
        component.setInputTexture(input);
        boolean drawn = marks != null ? component.renderFaceFrame() : component.renderNoFaceFrame();
        return drawn ? fbo.getTexture() : input;
    }

    /**
     * @param preview the output as shown; otherwise as saved (mirror per setMirror, picture
     *                orientation, watermark)
     */
    public Texture getOutputTexture(boolean preview) {
        if (output == null || preview) {
            return output;
        }
        Texture saved = BaseComponent.transform(output, picOrientation, flip && !mirror);
        if (watermark == null) {
            return saved;
        }
        Bitmap canvasBitmap = saved.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        drawWatermark(new Canvas(canvasBitmap), canvasBitmap.getWidth(), canvasBitmap.getHeight());
        return new Texture(canvasBitmap);
    }

    /**
     * Draws the watermark at its margins from the bottom left, scaled with the frame width (its
     * own size on a 1080-wide frame).
     */
    private void drawWatermark(Canvas canvas, int width, int height) {
        if (watermarkBitmap == null) {
            watermarkBitmap = BitmapFactory.decodeResource(context.getResources(),
                    width > height && watermark.mLandImageResId != 0 ? watermark.mLandImageResId : watermark.mImageResId);
            if (watermarkBitmap == null) {
                return;
            }
        }
        float scale = width / 1080.0F;
        float density = context.getResources().getDisplayMetrics().density;
        float left = watermark.mLeft * density * scale;
        float bottom = height - watermark.mBottom * density * scale;
        RectF dst = new RectF(left, bottom - watermarkBitmap.getHeight() * scale,
                left + watermarkBitmap.getWidth() * scale, bottom);
        canvas.drawBitmap(watermarkBitmap, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Adds a step after all others that turns the frame by degree.
     */
    public RenderComponent addRotateComponent(int degree) {
        BaseComponent rotate = new BaseComponent(context, ComponentType.Rotate);
        rotate.setRotation(degree);
        components.add(rotate);
        return rotate;
    }

    /**
     * Exchanges the places of two steps.
     */
    public void swapComponent(RenderComponent a, RenderComponent b) {
        int i = components.indexOf(a);
        int j = components.indexOf(b);
        if (i >= 0 && j >= 0) {
            Collections.swap(components, i, j);
        }
    }

    public void removeComponent(RenderComponent component) {
        components.remove(component);
    }

    /**
     * Returns the step, or every step when null, to its default state.
     */
    public void resetComponent(RenderComponent component) {
        for (RenderComponent each : components) {
            if ((component == null || each == component) && each instanceof BaseComponent) {
                ((BaseComponent) each).reset();
            }
        }
    }

    /**
     * Writes the saved output as a JPEG; returns its size, or 0x0 when nothing was written.
     */
    public Point saveToFile(String path, Bitmap.CompressFormat format) {
        Texture texture = getOutputTexture(false);
        if (texture == null || path == null) {
            return new Point(0, 0);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!texture.getBitmap().compress(format != null ? format : Bitmap.CompressFormat.JPEG, 95, out)) {
                return new Point(0, 0);
            }
        } catch (IOException e) {
            return new Point(0, 0);
        }
        return new Point(texture.getWidth(), texture.getHeight());
    }

    /**
     * Draws the saved output scaled into bitmap; returns the bitmap size, or 0x0 without output.
     */
    public Point saveToBitmap(Bitmap bitmap) {
        Texture texture = getOutputTexture(false);
        if (texture == null || bitmap == null) {
            return new Point(0, 0);
        }
        new Canvas(bitmap).drawBitmap(texture.getBitmap(), null,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    public void loadSticker(String stickerPath, StickerConfigInfo info) {
        for (RenderComponent component : components) {
            if (component instanceof BaseComponent) {
                ((BaseComponent) component).loadSticker(stickerPath, info);
            }
        }
    }

    public void release() {
        for (RenderComponent component : components) {
            if (component instanceof BaseComponent) {
                ((BaseComponent) component).release();
            }
        }
        cropTextureUtil.onDestroy();
        output = null;
        inputFrame = null;
        frameData = null;
        watermarkBitmap = null;
    }

    /**
     * @param degree clockwise turn of the frame
     * @param flip mirror the frame horizontally (front camera preview)
     */
    public void setRotation(int degree, boolean flip) {
        this.rotation = ((degree % 360) + 360) % 360;
        this.flip = flip;
        applyGeometry();
    }

    /**
     * @param mirror whether saved output keeps the preview's mirror
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setWatermark(Watermark watermark) {
        if (this.watermark != watermark) {
            watermarkBitmap = null;
        }
        this.watermark = watermark;
    }

    /**
     * Output is cut to the aspect of this size; 0 keeps the frame's.
     */
    public void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public void setPicOrientation(int orientation) {
        picOrientation = ((orientation % 360) + 360) % 360;
    }

    // Settings of the steps the software renderer does not draw: accepted and ignored.

    public void setPreviewMode(boolean previewMode) {
    }

    public void setPictureMode(boolean pictureMode) {
    }

    public void setSaveMode(boolean saveMode) {
    }

    public void setPreviewRotation(int rotation) {
    }

    public void setDisplayRotation(int rotation) {
    }

    public void setFilter(Filter filter, int level) {
    }

    public void setFilterStrength(float strength) {
    }

    public void setBeautyStrength(float strength) {
    }

    public void setVignette(float vignette) {
    }

    public void setBlur(float blur) {
    }

    public void setBrightness(float brightness) {
    }

    public void setSlimFaceStrength(float strength) {
    }

    public void setEnlargeEyeStrength(float strength) {
    }

    public void setFaceRect(RectF rect) {
    }

    public void setFacialShapeLevel(FacialShapeLevel level) {
    }

    public void setParticles(float[] particles) {
    }

    public void setCurrentShow(int[][] currentShow) {
    }
}
