/*
 * Base of every render step: it carries an enabled flag with a default that reset restores, a
 * rotation degree, the last input and output textures and an optional FBO. process stores the
 * input, builds a new rotated or flipped texture for the Rotate and Mirror types, passes the input
 * through for all other types, and keeps the result for getTexture. The face, sticker and init
 * hooks are empty here.
 */
package com.lanrovo.render.engine.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lanrovo.render.engine.data.StickerConfigInfo;
import com.cydelor.mediabridgelib.gles.FBO;
import com.cydelor.mediabridgelib.gles.Texture;

/**
 * A render step of the software renderer. Rotate turns the frame by its degree and Mirror flips it
 * horizontally; the other steps pass the frame on.
 */
public class BaseComponent implements RenderComponent {
    protected final Context context;
    protected final ComponentType type;
    protected FBO frameBuffer;
    protected Texture inputTexture;
    private Texture outputTexture;
    private final int order;
    private boolean enabled = true;
    private boolean defaultEnabled = true;
    /**
     * Always held in 0..359 through setRotation.
     */
    private int degree = 0;

    public BaseComponent(Context context, ComponentType type) {
        this.context = context;
        this.type = type;
        // Pipeline order is the enum's declaration order, so reordering ComponentType constants
        // reorders the steps.
        this.order = type.ordinal();
    }

    public ComponentType getType() {
        return type;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the state reset() returns to, and takes it now.
     */
    public void setDefaultEnabled(boolean enabled) {
        defaultEnabled = enabled;
        this.enabled = enabled;
    }

    public void reset() {
        // Only the enabled flag is restored; degree and the textures are kept.
        enabled = defaultEnabled;
    }

    public void setRotation(int degree) {
        // Normalises any int into 0..359. Example: -90 % 360 is -90, plus 360 gives 270, mod 360
        // stays 270; 450 becomes 90.
        this.degree = ((degree % 360) + 360) % 360;
    }

    public Texture getTexture() {
        return outputTexture;
    }

    public void release() {
        // The textures are only dereferenced and only the FBO is uninitialised. Setting
        // frameBuffer to null makes a second release do nothing.
        outputTexture = null;
        inputTexture = null;
        if (frameBuffer != null) {
            frameBuffer.uninitFBO();
            frameBuffer = null;
        }
    }

    /**
     * Prepares the step for frames of this size.
     */
    public void init(int width, int height) {
    }

    /**
     * Whether the step changes from frame to frame on its own.
     */
    public boolean isDynamic() {
        return false;
    }

    public void setInputTexture(Texture texture) {
        inputTexture = texture;
    }

    public void setFrameBuffer(FBO frameBuffer) {
        this.frameBuffer = frameBuffer;
    }

    public boolean isMirrored() {
        return type == ComponentType.Mirror && enabled;
    }

    public void setFaceLandmarks(float[][] landmarkPoints, float[][] contourPoints, float[][] odoPoints,
                                 float[][] odoExPoints, float[][] rectPoints, float[] eulerAngles,
                                 boolean frontCam, int faceId) {
    }

    public void loadSticker(String stickerPath, StickerConfigInfo stickerConfigInfo) {
    }

    @Override
    public Texture process(Texture input) {
        setInputTexture(input);
        Texture output = input;
        // A null input passes through and is stored as a null output.
        if (input != null) {
            switch (type) {
                case Rotate:
                    output = transform(input, degree, false);
                    break;
                case Mirror:
                    output = transform(input, 0, true);
                    break;
                default:
                    break;
            }
        }
        outputTexture = output;
        return output;
    }

    public static Texture transform(Texture input, int degree, boolean flip) {
        // An identity transform returns the same texture object, so the output is not always a new
        // texture.
        if (degree == 0 && !flip) {
            return input;
        }
        Matrix matrix = new Matrix();
        if (flip) {
            // postScale followed by postRotate mirrors first and then rotates. At 90 or 270
            // degrees createBitmap sizes the result to the turned bounds, so width and height
            // swap.
            matrix.postScale(-1.0F, 1.0F);
        }
        matrix.postRotate(degree);
        Bitmap src = input.getBitmap();
        // Each call allocates a new bitmap and leaves the input's bitmap unchanged.
        return new Texture(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true));
    }
}
