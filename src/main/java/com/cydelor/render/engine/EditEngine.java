/*
 * Routes each edit-panel effect to a matching native rendering step. The work is split into two
 * phases chosen by isUpdate. With isUpdate true, a handler casts the generic ParamBase to its
 * concrete type and pushes its values into NativePlayer. With isUpdate false, it selects the tool
 * with useTool, sometimes calls activeFace, and then calls gl_drawContent. A resUpdate flag on the
 * param object gates resource uploads, and the handler clears it after uploading. The GPU beauty
 * and facial-shape handlers also read width, height and texId from EngineBase to register the
 * current texture before drawing.
 */
package com.cydelor.render.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.cydelor.common.utils.AppLogger;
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

/**
 * 编辑模块引擎
 * <p>
 * 目前编辑弹框中的功能Native均只会更新Param，每次均需要手动调用gl_drawContent()去触发
 *
 */
public class EditEngine extends EngineBase {

    /**
     * 绘制类功能，gl_drawContent()前需要进行绘制准备工作
     *
     * @param toolId   toolId
     * @param isUpdate 参数更新 / 触发绘制
     */
    private void applyFaceDraw(int toolId, boolean isUpdate) {
        // Face draw has no parameters, so the update phase does nothing. The draw phase runs
        // useTool, then activeFace, then gl_drawContent, in that order.
        if (isUpdate) return;
        NativePlayer.useTool(toolId);
        NativePlayer.activeFace(toolId);
        NativePlayer.gl_drawContent();
    }

    /**
     * Same two-phase shape as applyFaceDraw but without activeFace. Only the draw phase does any
     * work.
     */
    private void applyToolDraw(int toolId, boolean isUpdate) {
        if (isUpdate) return;
        NativePlayer.useTool(toolId);
        NativePlayer.gl_drawContent();
    }


    /**
     * Taller ignores the update phase and applies all of its points at draw time. Each point gets
     * its own useTool, setParamTaller and gl_drawContent cycle, so three points cause three draws.
     */
    private void applyTaller(int toolId, ParamBase deformParam, boolean isUpdate) {
        if (isUpdate || deformParam == null) {
            return;
        }
        // Throws ClassCastException if the dispatcher passes anything other than ParamMaskPoints
        // for this tool.
        ParamMaskPoints param = (ParamMaskPoints) deformParam;
        if (param.points != null && !param.points.isEmpty()) {
            for (float[] point : param.points) {
                // Each point needs at least three elements, read as point[0..2]. A shorter array
                // throws ArrayIndexOutOfBoundsException.
                AppLogger.debug("EditEngine", "taller param : " + point[0] + " , " + point[1] + " , " + point[2]);
                NativePlayer.useTool(toolId);
                NativePlayer.setParamTaller(toolId, point[0], point[1], point[2]);
                NativePlayer.gl_drawContent();
            }
        } else {
            // With a null or empty point list, this draws once without calling useTool or setting
            // any taller values.
            NativePlayer.gl_drawContent();
        }
    }

    /**
     * Unlike taller, deform pushes its values during the update phase. The draw phase only selects
     * the tool and redraws.
     */
    private void applyDeform(int toolId, ParamBase deformParam, boolean isUpdate) {
        if (deformParam == null) {
            return;
        }
        ParamFaceCenter param = (ParamFaceCenter) deformParam;
        if (isUpdate) {
            // param.center must be non-null: both the toString here and center.x on the next line
            // would throw NullPointerException.
            AppLogger.debug("EditEngine", "deform param radius: " + param.radius + " ,deform.point: " + param.center.toString());
            NativePlayer.setParamDeform(toolId, param.enabled, param.mode, param.typeId, param.radius, param.center.x, param.center.y);
        } else {
            NativePlayer.useTool(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    /**
     * Bulge uses the per-point draw loop like applyTaller. Each point here must carry four floats,
     * passed in order as point[0] to point[3].
     */
    private void applyBulge(int toolId, ParamBase deformParam, boolean isUpdate) {
        if (isUpdate || deformParam == null) {
            return;
        }
        // Each float[] in the list must have at least four elements.
        ParamPointList param = (ParamPointList) deformParam;
        if (param.points != null && !param.points.isEmpty()) {
            for (float[] point : param.points) {
                NativePlayer.useTool(toolId);
                NativePlayer.setParamBulge(toolId, point[0], point[1], point[2], point[3]);
                NativePlayer.gl_drawContent();
            }
        } else {
            NativePlayer.gl_drawContent();
        }
    }


    /**
     * Distort sends its strength and matrix during the update phase. The draw phase only activates
     * the tool and redraws.
     */
    private void applyDistort(int toolId, ParamBase distortParam, boolean isUpdate) {
        if (distortParam == null) {
            return;
        }
        ParamAffine param = (ParamAffine) distortParam;
        if (isUpdate) {
            NativePlayer.setParamDistort(toolId, param.strength, param.matrix);
        } else {
            NativePlayer.useTool(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    /**
     * Face tune sets level and tuneType on update. On draw it also calls activeFace between
     * useTool and gl_drawContent.
     */
    private void applyFaceTune(int toolId, ParamBase faceTuneParam, boolean isUpdate) {
        if (faceTuneParam == null) {
            return;
        }
        FaceTuneParam params = (FaceTuneParam) faceTuneParam;
        if (isUpdate) {

            NativePlayer.setParamFaceTune(toolId, params.level, params.tuneType);
        } else {
            NativePlayer.useTool(toolId);
            NativePlayer.activeFace(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    // 替换皮肤颜色
    private void applySkinColor(int toolId, ParamBase skinColorParam, boolean isUpdate) {
        // 过滤不合法参数
        if (skinColorParam == null || skinColorParam.isEmpty()) return;
        // 获取具体参数
        ParamTextOutline skinColor = (ParamTextOutline) skinColorParam;
        // Example: the first update with resUpdate true makes four native calls (mask default,
        // resource, brush, mask alpha). Later updates on the same object make only the last two.
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "skinColor param res : " + skinColor.resPath + " encrypt: " + skinColor.changed);
            AppLogger.debug("EditEngine", "skinColor param action: " + skinColor.action + " size: " + skinColor.size + " alpha: " + skinColor.alpha + " centerX: " + skinColor.centerX + " centerY: " + skinColor.centerY);
            // 设置参数
            if (skinColor.resUpdate) {// 资源更新
                NativePlayer.setMaskBrushDefault(toolId, skinColor.maskPath, 0);
                NativePlayer.setResource(toolId, skinColor.resPath, 0, true, skinColor.changed);
                // Clearing the flag here means later brush strokes reuse the loaded mask and
                // resource instead of reloading them each time.
                skinColor.resUpdate = false;
            }
            // The brush stroke and mask alpha go to native on every update, whether or not the
            // resource was reloaded.
            NativePlayer.setParamMaskBrush(toolId, skinColor.invert, skinColor.action, skinColor.size, skinColor.alpha, skinColor.centerX, skinColor.centerY);
            NativePlayer.setMaskAlpha(toolId, skinColor.maskAlpha);
        } else {// 绘制
            NativePlayer.useTool(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    // 彩釉效果
    private void applyGlitter(int toolId, ParamBase glitterParam, boolean isUpdate) {
        // 过滤不合法参数
        if (glitterParam == null || glitterParam.isEmpty()) return;
        // 获取具体参数
        ParamTextColor glitter = (ParamTextColor) glitterParam;
        // Glitter follows the same sequence as skin color, then also sends an RGB tint on every
        // update.
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "glitter param res : " + glitter.resPath + " encrypt: " + glitter.changed);
            AppLogger.debug("EditEngine", "glitter param action: " + glitter.action + " size: " + glitter.size + " alpha: " + glitter.alpha + " centerX: " + glitter.centerX + " centerY: " + glitter.centerY);
            // 设置参数
            if (glitter.resUpdate) {// 资源更新
                NativePlayer.setMaskBrushDefault(toolId, glitter.maskPath, 0);
                NativePlayer.setResource(toolId, glitter.resPath, 0, true, glitter.changed);
                glitter.resUpdate = false;
            }
            NativePlayer.setParamMaskBrush(toolId, glitter.invert, glitter.action, glitter.size, glitter.alpha, glitter.centerX, glitter.centerY);
            NativePlayer.setMaskAlpha(toolId, glitter.maskAlpha);
            // The color is applied after the brush and mask alpha, on every update call.
            NativePlayer.setParamGlitter(toolId, glitter.red, glitter.green, glitter.blue);
        } else {// 绘制
            NativePlayer.useTool(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    // halo效果
    private void applyHalo(int toolId, ParamBase haloParam, boolean isUpdate) {
        // 过滤不合法参数
        if (haloParam == null || haloParam.isEmpty()) return;
        // 获取具体参数
        ParamTextBackground halo = (ParamTextBackground) haloParam;
        // Halo is the skin-color sequence over a ParamTextBackground: mask and resource load once
        // per resUpdate, then brush and mask alpha on each update.
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "halo param res : " + halo.resPath + " encrypt: " + halo.changed);
            AppLogger.debug("EditEngine", "halo param action: " + halo.action + " size: " + halo.size + " alpha: " + halo.alpha + " centerX: " + halo.centerX + " centerY: " + halo.centerY);
            // 设置参数
            if (halo.resUpdate) {// 资源更新
                NativePlayer.setMaskBrushDefault(toolId, halo.maskPath, 0);
                NativePlayer.setResource(toolId, halo.resPath, 0, true, halo.changed);
                halo.resUpdate = false;
            }
            NativePlayer.setParamMaskBrush(toolId, halo.invert, halo.action, halo.size, halo.alpha, halo.centerX, halo.centerY);
            NativePlayer.setMaskAlpha(toolId, halo.maskAlpha);
        } else {// 绘制
            NativePlayer.useTool(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    // 滤镜
    private void applyFilter(int toolId, ParamBase filterParam, boolean isUpdate) {
        // 过滤不合法参数
        if (filterParam == null || filterParam.isEmpty()) return;
        // 获取具体参数
        ParamLabel filter = (ParamLabel) filterParam;
        // Filter has no mask brush. An update loads the resource only when resUpdate is set, then
        // always applies the strength.
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "filter param res : " + filter.resPath + " encrypt: " + filter.changed);
            // 设置资源参数
            if (filter.resUpdate) {
                NativePlayer.setResource(toolId, filter.resPath, 0, true, filter.changed);
                filter.resUpdate = false;
            }
            NativePlayer.setFilterStrength(toolId, filter.strength);
        } else {
            NativePlayer.useTool(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    /**
     * Code 104 routes here. Both phases are no-ops, so neither parameters nor a redraw reach
     * native.
     */
    private void applyPlaceholder(int toolId, ParamBase placeholderParam, boolean isUpdate) {
    }


    // 环境光
    private void applyAmbient(int toolId, ParamBase ambientParam, boolean isUpdate) {
        // 过滤不合法参数
        if (ambientParam == null || ambientParam.isEmpty()) return;
        // 获取具体参数
        ParamFilter ambient = (ParamFilter) ambientParam;
        // Ambient loads its resource from lutPath rather than resPath, and only while resUpdate is
        // set.
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "ambient param res : " + ambient.lutPath + " encrypt: " + ambient.changed);
            AppLogger.debug("EditEngine", "ambient param rotate: " + ambient.rotate + " scale: " + ambient.scale + " transX: " + ambient.transX + " transY: " + ambient.transY);
            // 设置资源参数
            if (ambient.resUpdate) {
                NativePlayer.setResource(toolId, ambient.lutPath, 0, true, ambient.changed);
                ambient.resUpdate = false;
            }
            float rotate = ambient.rotate;
            float scale = ambient.scale;
            float transX = ambient.transX;
            float transY = ambient.transY;
            // Rotation, scale and translation are sent on every update, whether or not the LUT was
            // reloaded.
            NativePlayer.setParamAmbience(toolId, rotate, scale, transX, transY);
        } else {// 绘制
            NativePlayer.useTool(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    // 动态模糊
    private void applyTransBlur(int toolId, ParamBase transBlurParam, boolean isUpdate) {
        // 过滤不合法参数
        if (transBlurParam == null || transBlurParam.isEmpty()) return;
        // 获取具体参数
        ParamTransBlur transblur = (ParamTransBlur) transBlurParam;
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "transblur param  param: " + transblur.toString());

            // 宽高比大于1时按比例缩小半径
            float imageAspect = transblur.imageAspect;
            // Example: with imageAspect 2.0, ratio is 0.5, so innerRadius 100 becomes 50. With
            // imageAspect 0.75, ratio stays 1.0. Only the two radii are scaled; strength and
            // rotate are passed unchanged.
            float ratio = imageAspect > 1.0f ? 1.0f / imageAspect : 1.0f;

            NativePlayer.setParamTransition(toolId, transblur.shapeType, transblur.action, transblur.center.x, transblur.center.y,
                    transblur.rotate, transblur.innerRadius * ratio, transblur.diffRadius * ratio, transblur.strength);

        } else {// 绘制
            NativePlayer.useTool(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    // GPU美颜
    private void applyGpuBeauty(int toolId, ParamBase gpuBeautyParam, boolean isUpdate) {
        // 过滤不合法参数
        if (gpuBeautyParam == null || gpuBeautyParam.isEmpty()) return;
        // 获取具体参数
        ParamBeautyGPU gpuBeauty = (ParamBeautyGPU) gpuBeautyParam;
        // Update sends only the two strengths. All GPU setup happens in the draw phase.
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "GPUBeauty param  param: " + gpuBeauty.toString());
            // 设置参数
            float beautyStrength = gpuBeauty.beautyStrength;
            float whiteStrength = gpuBeauty.whiteStrength;
            NativePlayer.setParamBeautyGPU(toolId, beautyStrength, whiteStrength);
        } else {// 绘制
            NativePlayer.useTool(toolId);
            // Registration runs only after EngineBase has a positive width and height. Before
            // that, the draw skips it and goes straight to activeFace and drawing.
            if (width > 0 && height > 0) {
                // The white bitmap is decoded again on every draw and recycled right after
                // registerBeautyGPU returns. The isRecycled check avoids recycling it twice.
                Bitmap whiteBitmap = ResProvider.decodeBitmap("gpubeauty/white.png");
                NativePlayer.registerBeautyGPU(toolId, texId, width, height, whiteBitmap);
                if (!whiteBitmap.isRecycled()) {
                    whiteBitmap.recycle();
                }
            }
            // activeFace comes after registration so that the draw uses the texture just
            // registered.
            NativePlayer.activeFace(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    // 大眼瘦脸
    private void applyFacialShape(int toolId, ParamBase facialShapeParam, boolean isUpdate) {
        // 过滤不合法参数
        if (facialShapeParam == null || facialShapeParam.isEmpty()) return;
        // 获取具体参数
        ParamFacialShape facialShape = (ParamFacialShape) facialShapeParam;
        // The nine levels are passed by position. Their order must match the native signature
        // exactly.
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "FacialShape param  param: " + facialShape.toString());
            // 设置参数
            NativePlayer.setParamGpuFacialShape(toolId,
                    facialShape.faceSmallLevel,
                    facialShape.eyeEnlargeLevel,
                    facialShape.eyeSlantLevel,
                    facialShape.faceShortLevel,
                    facialShape.noseNarrowLevel,
                    facialShape.noseLongLevel,
                    facialShape.foreHeadLevel,
                    facialShape.mouthSizeLevel,
                    facialShape.smileLevel);
        } else { // 绘制
            NativePlayer.useTool(toolId);
            // As with GPU beauty, the current texture is registered only once width and height are
            // both positive.
            if (width > 0 && height > 0)
                NativePlayer.registerFacialShapeGPU(toolId, texId, width, height);
            NativePlayer.activeFace(toolId);
            NativePlayer.gl_drawContent();
        }
    }

    // 编辑面板贴纸
    private void applySticker(int toolId, ParamBase stickerParam, boolean isUpdate) {
        // 过滤不合法参数
        if (stickerParam == null || stickerParam.isEmpty()) return;
        // 获取具体参数
        ParamSticker sticker = (ParamSticker) stickerParam;
        // A sticker update only uploads the resource when resUpdate is set. There are no other
        // parameters, so other updates do nothing.
        if (isUpdate) {// 参数设置
            AppLogger.debug("EditEngine", "sticker param  param: " + sticker.toString());
            // 设置资源参数
            if (sticker.resUpdate) {
                NativePlayer.setResource(toolId, sticker.resPath, 0, true, sticker.changed);
                sticker.resUpdate = false;
            }
        } else {// 绘制
            NativePlayer.useTool(toolId);
            NativePlayer.activeFace(toolId);
            NativePlayer.gl_drawContent();
        }
    }


    /**
     * Passes the Android context to EngineBase, which holds the shared texture and size state used
     * above.
     */
    public EditEngine(Context context) {
        super(context);
    }

    @Override
    protected void dispatchParam(EffectType effect, ParamBase params, boolean isUpdate) {// 各模块参数派发
        // A null effect is ignored. Codes with no case below also fall through the switch
        // silently.
        if (effect == null) return;
        switch (effect.code) {
            case 98:
                applyFaceDraw(effect.toolId, isUpdate);
                break;
            case 106:
                applyToolDraw(effect.toolId, isUpdate);
                break;
            case 105:
                applyTaller(effect.toolId, params, isUpdate);
                break;
            case 117:
                applyDeform(effect.toolId, params, isUpdate);
                break;
            case 108:
                applyBulge(effect.toolId, params, isUpdate);
                break;
            case 109:
                applyDistort(effect.toolId, params, isUpdate);
                break;
            case 111:
                applyFaceTune(effect.toolId, params, isUpdate);
                break;
            case 112:
                applySkinColor(effect.toolId, params, isUpdate);
                break;
            // Code 104 goes to a handler that does nothing in either phase.
            case 104:
                applyPlaceholder(effect.toolId, params, isUpdate);
                break;
            case 107:
                applyFilter(effect.toolId, params, isUpdate);
                break;
            case 113:
                applyGlitter(effect.toolId, params, isUpdate);
                break;
            case 114:
                applyHalo(effect.toolId, params, isUpdate);
                break;
            case 120:
                applyAmbient(effect.toolId, params, isUpdate);
                break;
            // Codes 124, 125 and 126 share applyTransBlur. Only the toolId and the param contents
            // differ between them.
            case 124:
                applyTransBlur(effect.toolId, params, isUpdate);
                break;
            case 125:
                applyTransBlur(effect.toolId, params, isUpdate);
                break;
            case 126:
                applyTransBlur(effect.toolId, params, isUpdate);
                break;
            case 116:
                applyGpuBeauty(effect.toolId, params, isUpdate);
                break;
            case 118:
                applyFacialShape(effect.toolId, params, isUpdate);
                break;
            case 119:
                applySticker(effect.toolId, params, isUpdate);
                break;
            // Code 128 goes to applyReserved, which does nothing in either phase.
            case 128:
                applyReserved(effect.toolId, params, isUpdate);
                break;
        }
    }

    /**
     * Empty handler: both the update and draw phases are no-ops for this effect.
     */
    private void applyReserved(int toolId, ParamBase params, boolean isUpdate) {

    }
}
