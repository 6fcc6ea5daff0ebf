package com.cydelor.render.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.cydelor.lurker.player.NativePlayer;
import com.cydelor.render.ResProvider;
import com.cydelor.render.constant.EffectType;
import com.cydelor.render.param.FaceTuneParam;
import com.cydelor.render.param.ParamAffine;
import com.cydelor.render.param.ParamBase;
import com.cydelor.render.param.ParamBeautyGPU;
import com.cydelor.render.param.ParamFaceCenter;
import com.cydelor.render.param.ParamFacialShape;
import com.cydelor.render.param.ParamFilter;
import com.cydelor.render.param.ParamLabel;
import com.cydelor.render.param.ParamMaskPoints;
import com.cydelor.render.param.ParamPointList;
import com.cydelor.render.param.ParamSticker;
import com.cydelor.render.param.ParamTextBackground;
import com.cydelor.render.param.ParamTextColor;
import com.cydelor.render.param.ParamTextOutline;
import com.cydelor.render.param.ParamTransBlur;
import com.cydelor.stickersdk.util.NativeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Effect registry of an edit engine. Each added effect gets a handle, a native tool and its own
 * parameter object; an update pushes the parameters, a render redraws the source with every effect
 * in the order they were added. Call everything but addEffect and getEffectParam on one thread.
 */
public abstract class EngineBase {
    /** Texture id the source image is uploaded to. */
    private static final int SOURCE_TEXTURE = 1;

    protected final Context context;
    protected int width = 0;
    protected int height = 0;
    protected int texId = 0;
    private final List<EffectType> effects = new ArrayList<>();
    private final List<ParamBase> params = new ArrayList<>();

    public EngineBase(Context context) {
        this.context = context.getApplicationContext();
        ResProvider.init(this.context);
        NativePlayer.create(true, 1);
    }

    /**
     * @param isUpdate push the parameters (true) or draw the effect (false)
     */
    protected abstract void dispatchParam(EffectType effect, ParamBase params, boolean isUpdate);

    /**
     * @param toolId native tool to draw with; 0 creates one for the code
     * @return the effect's handle
     */
    public synchronized int addEffect(int code, int toolId) {
        int tool = toolId != 0 ? toolId : NativePlayer.createTool(code);
        effects.add(new EffectType(code, tool));
        params.add(createParam(code));
        return effects.size() - 1;
    }

    /**
     * The effect's live parameters; null for effects without any or an unknown handle.
     */
    public synchronized ParamBase getEffectParam(int handle) {
        return handle >= 0 && handle < params.size() ? params.get(handle) : null;
    }

    private static ParamBase createParam(int code) {
        switch (code) {
            case 105:
                return new ParamMaskPoints();
            case 107:
                return new ParamLabel();
            case 108:
                return new ParamPointList();
            case 109:
                return new ParamAffine();
            case 111:
                return new FaceTuneParam();
            case 112:
                return new ParamTextOutline();
            case 113:
                return new ParamTextColor();
            case 114:
                return new ParamTextBackground();
            case 116:
                return new ParamBeautyGPU();
            case 117:
                return new ParamFaceCenter();
            case 118:
                return new ParamFacialShape();
            case 119:
                return new ParamSticker();
            case 120:
                return new ParamFilter();
            case 124:
            case 125:
            case 126:
                return new ParamTransBlur();
            default:
                return null;
        }
    }

    public void updateEffect(int handle) {
        EffectType effect;
        ParamBase param;
        synchronized (this) {
            if (handle < 0 || handle >= effects.size()) {
                return;
            }
            effect = effects.get(handle);
            param = params.get(handle);
        }
        dispatchParam(effect, param, true);
    }

    /**
     * Uploads the source image the effects draw on.
     */
    public void setImage(Bitmap bitmap) {
        width = bitmap.getWidth() & ~1;
        height = bitmap.getHeight() & ~1;
        byte[] nv21 = new byte[width * height * 3 / 2];
        NativeUtil.bitmapToNv21(bitmap, nv21);
        NativePlayer.setCameraSize(width, height);
        NativePlayer.setCameraData(nv21, ImageFormat.NV21, true);
        NativePlayer.setContentSize(width, height);
        texId = SOURCE_TEXTURE;
    }

    /**
     * Redraws the source with every effect.
     */
    public void render() {
        NativePlayer.gl_preProcess();
        List<EffectType> effectList;
        List<ParamBase> paramList;
        synchronized (this) {
            effectList = new ArrayList<>(effects);
            paramList = new ArrayList<>(params);
        }
        for (int i = 0; i < effectList.size(); i++) {
            dispatchParam(effectList.get(i), paramList.get(i), false);
        }
    }

    /**
     * Copies the drawn result, scaled, into bitmap.
     */
    public void readPixels(Bitmap bitmap) {
        NativePlayer.gl_ReadPixelsToBitmap(bitmap);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        NativePlayer.destroy();
        width = 0;
        height = 0;
        texId = 0;
    }
}
