/*
 * A layout that hosts a RenderSurface and an animation view, fits both to one image rectangle, and
 * forwards filter, adjustment, sticker, watermark and recording settings to the surface. Frames
 * enter through setImage, which runs face detection when a detector is set and not paused, then
 * hands the data with its landmarks to the surface. computeImageRect fits the image size, adjusted
 * for aspect and rotation, centred into the view; updateLayout copies that size into both
 * children's params and onLayout places them. Rotation settings reach the detector through static
 * fields on DetectUtils.
 */
package com.lanrovo.render.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;

import com.cam001.trans.ImageTransUtil;
import com.lanrovo.render.engine.RenderEngine;
import com.lanrovo.render.engine.listener.StickerLoadListener;
import com.lanrovo.render.engine.bean.FacialShapeLevel;
import com.lanrovo.render.engine.bean.StickerSaveInfo;
import com.lanrovo.render.engine.util.YuvUtil;
import com.lanrovo.render.engine.view.animation.FilterAnimationView;
import com.cydelor.bzmedia.listener.OnRecorderErrorListener;
import com.cydelor.common.utils.bitmap.BitmapUtil;
import com.cydelor.mediabridgelib.bean.Filter;
import com.cydelor.mediabridgelib.bean.watermark.Watermark;
import com.cydelor.mediabridgelib.detect.DetectUtils;
import com.cydelor.mediabridgelib.detect.IDetectCallback;
import com.cydelor.mediabridgelib.detect.IDetectInterface;
import com.cydelor.mediabridgelib.encoder.IEncodeInterface;
import com.cydelor.mediabridgelib.encoder.VideoRecorderCallBack;
import com.cydelor.mediabridgelib.util.CommonUtil;
import com.cydelor.common.utils.ExifUtil;
import com.cydelor.mediabridgelib.util.LogUtil;

import java.lang.ref.SoftReference;

public abstract class FilterView extends RelativeLayout implements IDetectCallback, RenderSurface.RenderSurfaceListener {
    // filter surface
    public RenderSurface renderSurface = null;
    /**
     * Guards the rendering flag, which onRenderStart sets from the surface's render callback.
     */
    protected Object lock = new Object();
    // animation view
    protected FilterAnimationView animationView;
    // cover
    protected static SoftReference<Bitmap> coverBitmap = new SoftReference<>(null);
    // live face motion detect instance
    protected IDetectInterface detector = null;
    /**
     * Landmark arrays from the last detection. setImage and onDetect2D overwrite them, and
     * setImage clears marks and eulerAngles when no detector is set.
     */
    protected float[][] marks = null;
    protected float[][] extraMarks = null;
    /**
     * Filled from faceProperties in onDetect2D and from getEulerAngles in setImage, so both
     * sources share one field.
     */
    protected float[][] eulerAngles = null;
    protected float[][] extraMarks2 = null;
    protected float[][] marks66 = null;
    protected float[][] marks3D = null;
    protected float[][] translate = null;
    protected float[] imageScale = null;
    /**
     * Passed to the detector with every frame and selects the rotation table in the two-argument
     * setDeviceRotation; setSurfaceRotation sets it from its flip argument.
     */
    protected boolean autoRotate = true;
    protected boolean rendering = false;
    /**
     * Set only by the two-argument setDeviceRotation and copied to DetectUtils.ROTATE_DEGREE.
     */
    protected int rotationDegree = 0;
    // scale to fit flag
    protected boolean scaleToFit = false;
    // effect flag
    protected boolean openEffect = true;
    // layout flag
    protected boolean layoutFlag = false;
    // origin render show rectangle
    protected RectF imageRect = new RectF();
    // previewSize rect listener
    protected PreviewRectListener previewRectListener;
    // image layout listener
    protected ImageLayoutDoneListener imageLayoutListener;
    // context
    protected Context context = null;
    // surface ready listener
    protected SurfaceListener surfaceListener = null;
    // detect status
    protected boolean detectPaused = false;
    /**
     * Size of the last frame given to setImage with explicit dimensions; starting at zero, the
     * first frame always counts as a size change and triggers a layout update.
     */
    protected int inputWidth = 0;
    protected int inputHeight = 0;
    private Handler handler = new FilterViewHandler(this);

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FilterView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onDetect3D(float[][] faceMarks, float[][] faceMarks3D, float[][] eulerAngles, float[] imageScale) {
    }

    /**
     * Keeps references to the given arrays, not copies, and stores faceProperties as eulerAngles;
     * the next detected frame in setImage overwrites marks and eulerAngles again.
     */
    @Override
    public void onDetect2D(float[][] marks, float[][] faceProperties, float[][] extraMarks, float[][] extraMarks2) {
        this.marks = marks;
        this.eulerAngles = faceProperties;
        this.extraMarks = extraMarks;
        this.extraMarks2 = extraMarks2;
    }

    /**
     * Returns false, leaving imageRect unchanged, when the image or the view has a zero dimension.
     * Otherwise the image box is adjusted for aspect and rotation and then scaled uniformly and
     * centred in the view. Example: 1280x720 at aspect 3:4 rotated 90 becomes 720x1280; in a
     * 1080x2000 view the scale is 1.5, giving 1080x1920 with a 40 pixel top offset, so imageRect
     * is (0, 40, 1080, 1960).
     */
    protected boolean computeImageRect(boolean layout) {
        int imgWidth = renderSurface.getImageWidth();
        int imgHeight = renderSurface.getImageHeight();
        if (imgWidth == 0 || imgHeight == 0) {
            return false;
        }
        int width = getWidth();
        int height = getHeight();

        if (width == 0 || height == 0) {
            return false;
        }

        // imgWidth、imgHeight 视图的初始大小（图片/预览数据的大小）；
        if (renderSurface.getAspect() != 3f / 4) {
            // 不是 3：4 的比例，16:9 时按屏幕比例全屏预览；
            if (CommonUtil.is169Ratio(renderSurface.getAspect())) {
                // For a landscape source the height is rebuilt from the width, otherwise the width
                // from the height, using the screen ratio instead of the surface aspect.
                if (imgWidth >= imgHeight) {
                    imgHeight = (int) (imgWidth * CommonUtil.getScreenRatio(context));
                } else {
                    imgWidth = (int) (imgHeight * CommonUtil.getScreenRatio(context));
                }
            } else {
                // Other aspects use the surface aspect directly; for example aspect 1.0 turns a
                // 1280x720 source into a 1280x1280 box.
                if (imgWidth >= imgHeight) {
                    imgHeight = (int) (imgWidth * renderSurface.getAspect());
                } else {
                    imgWidth = (int) (imgHeight * renderSurface.getAspect());
                }
            }
        }
        // Rotations that are not multiples of 180 swap the sides, so the box is fitted in the
        // orientation it is shown in.
        if (renderSurface.getImageRotation() % 180 != 0) {
            int tmp = imgWidth;
            imgWidth = imgHeight;
            imgHeight = tmp;
        }
        imageRect = new RectF(0, 0, imgWidth, imgHeight);
        // 预览外框
        RectF viewRect = new RectF(0, 0, width, height);
        Matrix matrix = new Matrix();
        // 设置中心
        matrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        // 设置跟随 matrix 做缩放，同步预览矩阵的大小。
        matrix.mapRect(imageRect);

        // The listener receives the whole view rectangle, not the fitted image rectangle.
        if (null != previewRectListener) {
            previewRectListener.onPreviewRectDone(viewRect);
        }
        return true;
    }

    /**
     * @brief update view layout, scale image rect to fit the view
     */
    public void updateLayout(boolean isForce) {
        // The flag is stored so later calls from setImage and onSizeChanged reuse it.
        layoutFlag = isForce;
        // When no rectangle can be computed, both children keep their previous params.
        if (!computeImageRect(isForce)) {
            return;
        }

        // The existing params objects are changed in place; the surface and the animation view
        // always get the same width and height, truncated from floats.
        LayoutParams rps = (LayoutParams) renderSurface.getLayoutParams();
        rps.width = (int) imageRect.width();
        rps.height = (int) imageRect.height();

        LayoutParams params = (LayoutParams) animationView.getLayoutParams();
        params.width = (int) imageRect.width();
        params.height = (int) imageRect.height();

        // Posted to the view's message queue, so it runs after this call returns.
        post(new LayoutDoneTask(this));
    }

    protected void layoutSurfaces() {
        // Both children get identical bounds, with the float edges of imageRect truncated to ints.
        renderSurface.layout((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);
        animationView.layout((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);
    }

    /**
     * @brief call renderer surface to apply filter style
     */
    public void setFilter(Filter filter) {
        // The single-argument form always applies level 0.
        setFilter(filter, 0);
    }

    /**
     * @brief call renderer surface to apply filter style
     */
    public void setFilter(Filter filter, int level) {
        renderSurface.setFilter(filter, level);
        renderSurface.requestRender();
    }

    public void setIsPreviewMirror(boolean isPreviewMirror) {
        if (renderSurface != null) {
            renderSurface.setIsPreviewMirror(isPreviewMirror);
        }
    }

    /**
     * @brief call renderer surface to set filter alpha
     */
    public void setFilterStrength(float strength) {
        // Setters that call requestRender themselves show the change on the next frame; the
        // null-checked setters below only pass the value on and leave rendering to a later
        // request.
        renderSurface.setFilterStrength(strength);
        renderSurface.requestRender();
    }

    public RectF getFaceRect() {
        return renderSurface.getFaceRect();
    }

    public void setFaceRect(RectF rect) {
        renderSurface.setFaceRect(rect);
    }

    /**
     * @brief call renderer surface to applyblur style
     */
    public void setBlur(float blur) {
        renderSurface.setBlur(blur);
        renderSurface.requestRender();
    }

    /**
     * @brief call renderer surface to apply shadow style
     */
    public void setShadow(float shadow) {
        // Shadow, highlight, saturation, gamma, contrast, white balance, temperature, sharpness
        // and white setters all skip the call when the surface is null.
        if (renderSurface != null) {
            renderSurface.setShadow(shadow);
        }
    }

    /**
     * @brief call renderer surface to apply highlight style
     */
    public void setHighlight(float highlight) {
        if (renderSurface != null) {
            renderSurface.setHighlight(highlight);
        }
    }

    public void setCorection(int correction) {
    }

    /**
     * @brief call renderer surface to apply brightness style
     */
    public void setBrightness(float brightness) {
        renderSurface.setBrightNess(brightness);
        renderSurface.requestRender();
    }

    /**
     * @brief call renderer surface to applysaturation style
     */
    public void setSaturation(float saturation) {
        if (renderSurface != null) {
            renderSurface.setSaturation(saturation);
        }
    }

    /**
     * @brief call renderer surface to apply gamma style
     */
    public void setGamma(float gamma) {
        if (renderSurface != null) {
            renderSurface.setGamma(gamma);
        }
    }

    public void setContrast(float contrast) {
        if (renderSurface != null) {
            renderSurface.setContrast(contrast);
        }
    }

    /**
     * @brief call renderer surface to apply vignette style
     */
    public void setVignette(float vignette) {
        renderSurface.setVignette(vignette);
        renderSurface.requestRender();
    }

    /**
     * @brief call renderer surface to apply whiteblance style
     */
    public void setWhiteblance(float whiteblance) {
        if (renderSurface != null) {
            renderSurface.setWhiteblance(whiteblance);
        }
    }

    //温度
    public void setColortemprature(float temp) {
        if (renderSurface != null) {
            renderSurface.setColortemprature(temp);
        }
    }

    /**
     * @brief layout done listener
     */
    public void setOnImageLayoutDoneListener(ImageLayoutDoneListener listener) {
        imageLayoutListener = listener;
    }

    public void setPreviewDisplayRectDoneListener(PreviewRectListener listener) {
        previewRectListener = listener;
    }

    public void setScaleToFit(boolean isScaleToFit) {
        scaleToFit = isScaleToFit;
    }

    public void setModified(boolean isMod) {
        renderSurface.setModified(isMod);
    }

    public void setImage(byte[] data) {
        // The surface takes the bytes asynchronously, so the layout update right after uses
        // whatever image size the surface reports at that moment.
        renderSurface.setImageAsync(data);
        updateLayout(layoutFlag);
        renderSurface.requestRender();
    }

    public void setImage(Bitmap bitmap) {
        // Clearing the lowest bit rounds each side down to an even number, as NV21 stores one
        // chroma pair per 2x2 block; a 1001x751 bitmap becomes 1000x750.
        int validWidth = bitmap.getWidth() & ~1;
        int validHeight = bitmap.getHeight() & ~1;
        // NV21 needs width*height luma bytes plus half that for chroma, e.g. 1000*750*3/2 =
        // 1,125,000 bytes.
        byte[] nv21 = new byte[(validWidth * validHeight * 3) / 2];
        ImageTransUtil.compressBitmapToNv21(bitmap, nv21);

        int alignWidth = validWidth;
        // A width not divisible by 4 is padded up to the next multiple, e.g. 1002 becomes
        // (1002+3)/4*4 = 1004, and the buffer is realigned; the padded width is what reaches
        // setImage.
        if (validWidth % 4 != 0) {
            alignWidth = (validWidth + 3) / 4 * 4;
            nv21 = YuvUtil.nv21Align4(nv21, validWidth, validHeight);
        }
        setImage(nv21, alignWidth, validHeight);
    }

    public boolean isMirrored() {
        return renderSurface.isMirrored();
    }

    public void setImage(byte[] data, int width, int height) {
        //if size changed, update view layout
        if ((width != inputWidth) || (height != inputHeight)) {
            inputWidth = width;
            inputHeight = height;
            updateLayout(layoutFlag);
        }

        // Without a detector only marks and eulerAngles are cleared; marks66, marks3D, translate
        // and imageScale keep their last values.
        if (null == detector) {
            marks = null;
            eulerAngles = null;
        } else if (!detectPaused) {
            // The detector gets the inverse of the shared rotation: ROTATE_DEGREE 90 gives 270,
            // and 0 gives (360-0)%360 = 0.
            int deviceRotation = (360 - DetectUtils.ROTATE_DEGREE) % 360;
            detector.detectFrame(data, width, height, autoRotate, deviceRotation);
            marks = detector.getMarks();
            eulerAngles = detector.getEulerAngles();
            marks66 = detector.get66Marks();
            marks3D = detector.get3DMarks();
            translate = detector.getTranslate();
            imageScale = detector.getImageScale();
        }
        if (renderSurface != null) {
            renderSurface.setImage(data, width, height, marks, eulerAngles, marks66, marks3D, translate, imageScale);
        }
    }

    public void setCoverImage(Uri uri) {
        if (null == uri || uri.toString() == null) {
            return;
        }
        String mimeType;

        // File URIs get their type from the path extension; other schemes ask the content
        // resolver.
        if (uri.toString().startsWith("file")) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.getEncodedPath());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        } else {
            mimeType = getContext().getContentResolver().getType(uri);
        }
        Bitmap bmp = null;
        // JPEGs are decoded at a quarter of each dimension and rotated by their EXIF orientation;
        // any other or unknown type goes through the 1024 by 1024 bounded decoder.
        if ("image/jpeg".equalsIgnoreCase(mimeType)) {
            byte[] bytes = CommonUtil.readBuffer(context, uri);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 4;
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
            int orientation = ExifUtil.getOrientation(bytes);
            if (bmp != null && orientation != 0) {
                bmp = BitmapUtil.rotateBitmap(bmp, orientation);
            }
        } else {
            bmp = BitmapUtil.decodeBitmap(uri, getContext(), 1024, 1024);
        }
        Matrix matrix = new Matrix();
        // A mirrored surface flips the cover horizontally with a -1 x scale.
        matrix.postScale(isMirrored() ? -1f : 1f, 1f);
        if (bmp != null) {
            // The cover lives in a static soft reference shared by every instance, which the
            // garbage collector may clear under memory pressure; a failed decode leaves the
            // previous cover in place.
            coverBitmap = new SoftReference<Bitmap>(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false));
        }
    }

    public Filter getFilter() {
        return renderSurface.getFilter();
    }

    public float getFilterStrength() {
        return renderSurface.getFilterStrength();
    }

    public float getBeauty() {
        return renderSurface.getFacialShapeLevel().getBeautystrength();
    }

    public FacialShapeLevel getFacialShapeStrength() {
        return renderSurface.getFacialShapeLevel();
    }

    public float getBlur() {
        return renderSurface.getBlur();
    }

    public float getBrightness() {
        return renderSurface.getBrightness();
    }

    public float getVignette() {
        return renderSurface.getVignette();
    }

    public float getAspect() {
        return renderSurface.getAspect();
    }

    public void setAspect(float aspect) {
        // Changing the aspect does not relayout by itself; computeImageRect reads it on the next
        // updateLayout.
        renderSurface.setAspect(aspect);
    }

    public void setSurfaceListener(SurfaceListener listener) {
        surfaceListener = listener;
    }

    public int getOutWidth() {
        return renderSurface.getOutWidth();
    }

    public int getOutHeight() {
        return renderSurface.getOutHeight();
    }

    public RenderSurface getFilterSurface() {
        return renderSurface;
    }

    public int getImageHeight() {
        return renderSurface.getImageHeight();
    }

    public int getImageWidth() {
        return renderSurface.getImageWidth();
    }

    public void setBeauty(float value) {
        renderSurface.setCPUBeauty(value);
        renderSurface.requestRender();
    }

    public void setInitEnableEffect(boolean isInitEnable) {
        renderSurface.setInitEnableEffect(isInitEnable);
        renderSurface.requestRender();
    }

    public int getImageRotation() {
        return renderSurface.getImageRotation();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateLayout(layoutFlag);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutSurfaces();
    }

    @Override
    public void onRenderStart() {
        // The flag is written under lock, and RenderStartedTask is posted so it runs from the
        // view's message queue.
        synchronized (lock) {
            rendering = true;
        }
        post(new RenderStartedTask(this));
    }

    public interface SurfaceListener {
        void onSurfaceReady();
    }

    public interface ImageLayoutDoneListener {
        void onImageLayoutDone(RectF rect);
    }

    public interface PreviewRectListener {
        void onPreviewRectDone(RectF rect);
    }

    public void setParticles(float[] params) {
        renderSurface.setParticles(params);
        renderSurface.requestRender();
    }

    public float[] getParticles() {
        return renderSurface.getParticles();
    }

    public void setSharpness(float sharpnessLevel) {
        if (renderSurface != null) {
            renderSurface.setSharpness(sharpnessLevel);
        }
    }

    public void setPicRotate(int rotate) {
        if (renderSurface != null) {
            renderSurface.setPicRotate(rotate);
        }
    }

    public void setOpenEffect(boolean openEffect) {
        this.openEffect = openEffect;
        renderSurface.setOpenEffect(openEffect);
    }

    public void setWhite(float value) {
        if (renderSurface != null) {
            renderSurface.setWhiteStrength(value);
        }
    }

    public void setFacialShapeStrength(FacialShapeLevel level) {
        if (renderSurface != null) {
            renderSurface.setFacialShapeStrength(level);
        }
    }

    /**
     * Forwards the camera rotation only; unlike the two-argument form it leaves rotationDegree and
     * the DetectUtils fields unchanged.
     */
    public void setDeviceRotation(int cameraRotation) {
        LogUtil.logV( "setDeviceRotation", "rotation:" + cameraRotation);
        if (renderSurface != null) {
            renderSurface.setDeviceRotation(cameraRotation);
        }
    }

    /**
     * With autoRotate the detection angle combines camera and screen rotation: camera 90 and
     * screen 0 give 270, camera 270 and screen 90 give 180. Without autoRotate, 90 and 270 map to
     * fixed 180 and 0. A camera rotation other than 0, 90, 180 or 270 keeps the previous
     * rotationDegree.
     */
    public void setDeviceRotation(int cameraRotation, int screenRotation) {
        if (autoRotate) {
            switch (cameraRotation) {
                case 90:
                    // Java's % keeps the sign of a negative dividend, so adding 360 and taking %
                    // 360 again keeps the result in 0..359.
                    rotationDegree = ((screenRotation - 90) % 360 + 360) % 360;
                    break;
                case 180:
                    rotationDegree = screenRotation;
                    break;
                case 270:
                    rotationDegree = ((screenRotation - 270) % 360 + 360) % 360;
                    break;
                case 0:
                    rotationDegree = (360 - screenRotation) % 360;
                    break;
            }
        } else {
            switch (cameraRotation) {
                case 90:
                    rotationDegree = 180;
                    break;
                case 180:
                    rotationDegree = screenRotation;
                    break;
                case 270:
                    rotationDegree = 0;
                    break;
                case 0:
                    rotationDegree = (360 - screenRotation) % 360;
                    break;
            }
        }
        // Static fields, so every instance shares them; the next setImage call hands the detector
        // (360 - rotationDegree) % 360.
        DetectUtils.ROTATE_DEGREE = rotationDegree;
        DetectUtils.PREVIEW_DEGREE = cameraRotation;

        LogUtil.logV( "setDeviceRotation", "rotation:" + cameraRotation);
        renderSurface.setDeviceRotation(cameraRotation);
    }

    public void setWaterMark(Watermark watermark) {
        if (renderSurface != null) {
            renderSurface.setWaterMark(watermark);
        }
    }

    public void setFrameCaptureListener(RenderSurface.FrameCaptureListener listener) {
        if (renderSurface != null) {
            renderSurface.setFrameCaptureListener(listener);
        }
    }

    public RenderEngine getEngine() {
        // Returns null when no surface exists, so callers must check.
        return renderSurface != null ? renderSurface.getMainEngine() : null;
    }

    public IEncodeInterface getEncoder() {
        return renderSurface != null ? renderSurface.encoder : null;
    }

    public void setStickerSaveInfo(StickerSaveInfo info) {
        if (renderSurface != null) {
            renderSurface.setStickerSaveInfo(info);
        }
    }

    public void setPreviewSize(int previewWidth, int previewHeight) {
        if (renderSurface != null) {
            renderSurface.setPreviewSize(previewWidth, previewHeight);
        }
    }

    public void setOnRecorderErrorListener(OnRecorderErrorListener onRecordErrorListener) {
        if (renderSurface != null) {
            renderSurface.setOnRecorderErrorListener(onRecordErrorListener);
        }
    }

    public void setSticker(String stickerDir, StickerLoadListener listener) {
        if (renderSurface != null) {
            renderSurface.setSticker(stickerDir, listener);
        }
    }

    public String getStickerDir() {
        // Yields an empty string, not null, when the surface is absent.
        return renderSurface != null ? renderSurface.getCurrStickerRs() : "";
    }

    public void setVideoRecorderCallBack(VideoRecorderCallBack videoRecorderCallBack) {
        if (renderSurface != null) {
            renderSurface.setVideoRecorderCallBack(videoRecorderCallBack);
        }
    }

    public float getSlimFaceStrength() {
        return renderSurface != null ? renderSurface.getSlimFaceStrength() : 0f;
    }

    public float getEnlargeEyeStrength() {
        return renderSurface != null ? renderSurface.getEnlargeEyeStrength() : 0f;
    }

    public void setSurfaceRotation(int degree, boolean flip, boolean mirror) {
        if (renderSurface != null) {
            renderSurface.setRotation(degree, flip, mirror);
        }
        // autoRotate takes the flip argument, which changes both per-frame detection and the table
        // used by setDeviceRotation.
        autoRotate = flip;
        renderSurface.requestRender();
    }

    public void setDetectStability(int stability) {
        // Ignored when no detector is set.
        if (detector != null) {
            detector.setStability(stability);
        }
    }

    /**
     * Passes landmarks for a still image straight to the surface without running the detector or
     * touching the stored mark fields.
     */
    public void setImageMarks(int imageWidth, int imageHeight, float[][] marks2D, float[][] eulerAngles, float[][] marks3D, float[][] marks66, float[][] translate, float[] imageScale, int rotation) {
        if (renderSurface != null) {
            renderSurface.setImageMarks(imageWidth, imageHeight, marks2D, eulerAngles, marks3D, marks66, translate, imageScale, rotation);
        }
    }
}
