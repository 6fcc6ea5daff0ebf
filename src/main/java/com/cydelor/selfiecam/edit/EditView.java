/*
 * Edits one still image on a render surface. setImage(Bitmap) only stores the bitmap. addSurface,
 * once the area size is known, fits and adds the surface and overlay, starts face detection and
 * calls setEditImage, which converts the bitmap to NV21. setImage(byte[], int, int) then runs the
 * detector on the caller's thread and passes the frame and landmarks to the surface. doRender
 * queues parameter changes on the render thread, and applyEditParams maps each parameter code onto
 * beauty, makeup or filter settings taken from paramManager. Detection start, stop and release all
 * lock on this view, and bitmapOwned decides whether the view recycles the current image.
 */
package com.cydelor.selfiecam.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrovo.render.engine.RenderConfig;
import com.lanrovo.render.engine.bean.FacialShapeLevel;
import com.lanrovo.render.engine.component.ComponentType;
import com.lanrovo.render.engine.util.YuvUtil;
import com.lanrovo.render.engine.view.RenderSurface;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.mediabridgelib.abstractor.MediaBridgeFactory;
import com.cydelor.mediabridgelib.bean.watermark.Watermark;
import com.cydelor.mediabridgelib.encoder.IEncodeInterface;
import com.cydelor.selfiecam.base.BaseRenderView;
import com.cydelor.selfiecam.camera.render.ComponentTypeProvider;
import com.cydelor.selfiecam.menu.beauty.BeautyDefaults;
import com.cydelor.selfiecam.params.mode.BeautyParam;
import com.cydelor.selfiecam.params.mode.FilterParam;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.bean.Makeup;
import com.cydelor.stickersdk.util.NativeUtil;

/**
 * Render view for editing a still image: it is converted to NV21, run through face detection and
 * drawn by the RenderSurface, with an ImageView overlay above it.
 */
public class EditView extends BaseRenderView {

    /**
     * Source of the mode params for doRender and applyEditParams. It is null after release, so
     * doRender returns early from then on.
     */
    protected EditManager paramManager;
    /**
     * The bitmap being edited. It is set without conversion by setImage(Bitmap) or taken over by
     * setEditBitmap. addSurface and resume do nothing while it is null.
     */
    private Bitmap image;
    private int surfaceWidth;
    /**
     * Last fitted size. It is null until the first addSurface, and addSurface rebuilds the views
     * only when a newly fitted size differs from it.
     */
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Set by startDetect and cleared by stopDetection, both under the lock on this view. While it
     * is set, further startDetect calls are no-ops.
     */
    private boolean detecting = false;
    private int mode = 3;
    /**
     * Attached to the render surface in addSurface and detached in release, so it must be set
     * before addSurface for it to take effect.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    private ImageView overlayView;

    // Whether image was handed over through setEditBitmap and is recycled by this view.
    private boolean bitmapOwned;
    OnImageEditListener imageEditListener;
    /**
     * Reused NV21 buffer, reallocated by setEditImage only when the needed size changes. When the
     * width needs padding it is replaced by the padded copy.
     */
    private byte[] nv21Data;

    public EditView(Context context, EditManager paramManager) {
        // paramManager is assigned before initView runs, although the setup below reads only
        // beauty defaults and not the manager.
        super(context);
        this.paramManager = paramManager;

        initView();
    }

    /**
     * Fits the image into the given area, keeping its aspect ratio, and centres it. A 1000x2000
     * bitmap in a 1080x1920 area is scaled by min(1.08, 0.96) = 0.96, giving 960x1920. image must
     * be non-null.
     */
    private FrameLayout.LayoutParams computeLayoutParams(int width, int height) {
        Log.e("EditView", "1computeLayoutParams. width=" + width + ", height=" + height);
        Log.e("EditView", "bitmap. width=" + image.getWidth() + ", height=" + image.getHeight());
        RectF bmpRect = new RectF(0, 0, image.getWidth(), image.getHeight());
        RectF surfaceRect = new RectF(0, 0, width, height);

        Matrix matrix = new Matrix();
        // CENTER scales uniformly by the smaller of the two ratios and centres the result, and
        // mapRect then turns bmpRect into the fitted rectangle.
        matrix.setRectToRect(bmpRect, surfaceRect, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(bmpRect);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.round(bmpRect.width()), Math.round(bmpRect.height()));
        params.gravity = Gravity.CENTER;
        Log.e("EditView", "2computeLayoutParams. width=" + params.width
                + ", height=" + params.height);

        return params;
    }

    /**
     * Sets up an editor-mode surface with the shared component list, no exclusion and no encoder.
     * It turns preview mode off and then applies the default beauty levels so the first render has
     * a baseline.
     */
    private void initView() {
        init(true, ComponentTypeProvider.getComponentTypes(),
                false, null);
        renderSurface.setPreviewMode(false);
        applyBeautyDefaults();
    }

    /**
     * Default param for image editor beauty
     */
    private void applyBeautyDefaults() {
        // Function ids 1 to 11 here match the beauty function ids in applyEditParams. The level
        // object is read, changed and written back in one step.
        FacialShapeLevel mFacialShapeLevel = getFacialShapeStrength();
        mFacialShapeLevel.enableSwapEyeslant(true);
        mFacialShapeLevel.setBeautystrength(BeautyDefaults.getNormalizedDefault(false, 1));
        mFacialShapeLevel.setWhitestrength(BeautyDefaults.getNormalizedDefault(false, 2));
        mFacialShapeLevel.setFacesmallLevel(BeautyDefaults.getNormalizedDefault(false, 3));
        mFacialShapeLevel.setEyeenlargeLevel(BeautyDefaults.getNormalizedDefault(false, 4));
        mFacialShapeLevel.setNosenarrowLevel(BeautyDefaults.getNormalizedDefault(false, 5));
        mFacialShapeLevel.setFaceshortLevel(BeautyDefaults.getNormalizedDefault(false, 6));
        mFacialShapeLevel.setEyeslantLevel(BeautyDefaults.getNormalizedDefault(false, 7));
        mFacialShapeLevel.setNoselongLevel(BeautyDefaults.getNormalizedDefault(false, 8));
        mFacialShapeLevel.setForeheadLevel(BeautyDefaults.getNormalizedDefault(false, 9));
        mFacialShapeLevel.setMouthsizeLevel(BeautyDefaults.getNormalizedDefault(false, 10));
        mFacialShapeLevel.setSmileLevel(BeautyDefaults.getNormalizedDefault(false, 11));
        setFacialShapeStrength(mFacialShapeLevel);
    }

    /**
     * After setEditBitmap this returns the processed bitmap, not the one first passed to
     * setImage(Bitmap).
     */
    public Bitmap getOrigin() {
        return image;
    }

    @Override
    protected RenderSurface createRenderSurface() {
        // The render engine config is initialised with the application context each time a surface
        // is created.
        RenderSurface renderSurface = new RenderSurface(this.context);
        RenderConfig.init(getContext().getApplicationContext(), false);
        return renderSurface;
    }

    /**
     * Tears down under the same lock as startDetect and stopDetection. The overlay's bitmap is
     * detached before the views are removed and the surface is destroyed. The image is recycled only
     * when this view owns it.
     */
    @Override
    public void release() {

        synchronized (this) {
            marks = null;

            if (renderSurface != null) {
                renderSurface.removeOnLayoutChangeListener(layoutChangeListener);
                if (overlayView != null) {
                    // The overlay is detached first, so it cannot draw the bitmap recycled further
                    // down.
                    overlayView.setImageBitmap(null);
                }

                removeView(renderSurface);
                removeView(overlayView);
                // Null data clears the frame and landmarks held by the surface before rendering
                // stops and the surface is destroyed.
                renderSurface.setImage(null, 0, 0, null, null);
                renderSurface.stopRendering();
                renderSurface.destroy();
                renderSurface = null;
                overlayView = null;
                layoutChangeListener = null;
            }

            if (bitmapOwned && image != null) {
                image.recycle();
                image = null;
            }
            bitmapOwned = false;

            // After this, doRender returns early, and a second release skips the surface block
            // because renderSurface is null.
            paramManager = null;
            imageEditListener = null;
            nv21Data = null;
        }
    }

    @Override
    public void pause() {
        super.pause();
        // stopDetection also stops rendering on the surface, so a paused view neither detects nor
        // renders.
        stopDetection();
    }

    /**
     * Acts only after layout (width > 0) and once the image is set. It restarts detection and
     * resubmits the image so the landmarks and the surface are refreshed.
     */
    @Override
    public void resume() {
        super.resume();

        int width = getWidth();
        Log.e("EditView", "onResume. width=" + getWidth() + ", height=" + getHeight()
                + ", bitmap=" + image + ", params=" + layoutParams + ", width=" + width);

        if (width > 0 && image != null) {
            startDetect(width, true);
            // The image is converted again, so a frame goes through the restarted detector and the
            // surface gets fresh landmarks.
            setEditImage(image);
        }
    }

    @Override
    public void stopDetection() {
        // Takes the same lock as startDetect, so a start and a stop cannot interleave.
        synchronized (this) {
            marks = null;
            eulerAngles = null;

            if (detector != null) {
                detector.stopDetect();
                // The detector is dropped, so the next startDetect gets a new instance from the
                // factory and initialises it again.
                detector = null;
            }
            if (renderSurface != null) {
                renderSurface.stopRendering();
            }

            detecting = false;
        }
    }

    /**
     * True only after a setImage call that ran with a detector and got non-null marks back, and
     * false again after stopDetection.
     */
    public boolean hasMarks() {
        return marks != null;
    }

    public void setEditImage(Bitmap bitmap) {
        // Clearing the lowest bit rounds each side down to an even number, because NV21 stores
        // colour for 2x2 blocks: 1081x1921 becomes 1080x1920.
        int w = bitmap.getWidth() & 0xFFFFFFFE;
        int h = bitmap.getHeight() & 0xFFFFFFFE;

        AppLogger.debug("EditView", "Edit image. w=" + w + ", h=" + h);

        // NV21 takes w*h bytes of luma plus half as much chroma: 1080x1920 needs 3,110,400 bytes.
        if (nv21Data == null || nv21Data.length != (w * h * 3 / 2)) {
            nv21Data = new byte[w * h * 3 / 2];
        }
        NativeUtil.bitmapToNv21(bitmap, nv21Data);

        // The width handed to the renderer is padded to a multiple of 4.
        int alignedWidth = w;
        if ((w % 4) != 0) {
            // Rounds up to the next multiple of 4: w=1082 gives (1085)/4*4 = 1084. A width that is
            // already a multiple, such as 1080, passes through unchanged.
            alignedWidth = (w + 3) / 4 * 4;
            nv21Data = YuvUtil.nv21Align4(nv21Data, w, h);
        }

        setImage(nv21Data, alignedWidth, h);
    }

    @Override
    public void setImage(byte[] data, int width, int height) {
        // The dimensions are recorded before detection so they match the frame passed below.
        if (width != imageWidth || height != imageHeight) {
            imageWidth = width;
            imageHeight = height;
        }

        if (null != detector) {
            // Detection runs synchronously on the calling thread, and every landmark field below
            // is read from this same call.
            detector.detectFrame(data, width, height, rotation, 0);
            marks = detector.getMarks();
            eulerAngles = detector.getEulerAngles();
            marks66 = detector.get66Marks();
            marks3d = detector.get3DMarks();
            translate = detector.getTranslate();
            imageScale = detector.getImageScale();
        } else {
            // Without a detector only marks and eulerAngles are cleared, and the other landmark
            // fields keep their previous values.
            marks = null;
            eulerAngles = null;
        }

        // After release renderSurface is null and the frame is dropped.
        if (null != renderSurface) {
            renderSurface.setImage(data, width, height, marks, eulerAngles, marks66, marks3d, translate, imageScale);
        }
    }

    public void setOnImageEditListener(OnImageEditListener listener) {
        imageEditListener = listener;
    }

    /**
     * The listener is attached only inside addSurface, so it has to be set before that call.
     */
    public void setOnImageLayoutChangeListener(View.OnLayoutChangeListener listener) {
        layoutChangeListener = listener;
    }

    /**
     * The overlay shows the image unprocessed and is visible only while the effect is off.
     */
    @Override
    public void setOpenEffect(boolean open) {
        if (overlayView != null) {
            overlayView.setVisibility(open ? INVISIBLE : VISIBLE);
        }
    }

    public void onModeChanged(int mode) {

    }

    /**
     * Places the render surface and the overlay at the fitted size of the image. Returns early
     * without it, because computeLayoutParams reads its size.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addSurface(int width, int height) {
        Log.e("EditView", "addSurface. width=" + width + ", height=" + height
                + ", bitmap=" + image + ", params=" + layoutParams);

        if (image == null) {
            return;
        }

        // Only re-add surface when surface's size is changed.
        FrameLayout.LayoutParams fitted = computeLayoutParams(width, height);
        // A repeat call with the same bitmap and area gives the same fitted size and rebuilds
        // nothing.
        if (layoutParams == null || layoutParams.width != fitted.width || layoutParams.height != fitted.height) {
            surfaceWidth = width;

            layoutParams = fitted;
            // Removing the views before adding them again keeps the surface and the overlay from
            // being added twice.
            removeView(renderSurface);
            if (overlayView != null) {
                removeView(overlayView);
            }
            // From here on the current image counts as not owned, so neither release nor
            // setEditBitmap recycles it.
            bitmapOwned = false;

            renderSurface.addOnLayoutChangeListener(layoutChangeListener);

            // A new overlay is made for each rebuild. It stays invisible until
            // setOpenEffect(false) shows it.
            overlayView = new ImageView(getContext());
            overlayView.setVisibility(INVISIBLE);
            addView(renderSurface, layoutParams);
            // The overlay is added after the surface, so it is drawn above it at the same size and
            // position.
            addView(overlayView, layoutParams);
            renderSurface.setOnTouchListener(new NoOpTouchListener(this));

            // Detection starts before setEditImage, so the first submitted frame already gets
            // landmarks.
            startDetect(getWidth(), true);
            overlayView.setImageBitmap(image);

            setEditImage(image);

            renderSurface.setEditor(true);
        }
    }

    @Override
    public void init(boolean isEditor, ComponentType[] initComponents, boolean exclude, IEncodeInterface encodeInterface) {
        // Runs from the constructor through initView. It stores the editor flag, builds the
        // surface, sets its components and encoder, and resets rotation to 0.
        this.editorMode = isEditor;
        renderSurface = createRenderSurface();
        renderSurface.setEditor(editorMode);
        renderSurface.setComponents(initComponents, exclude);
        renderSurface.setEncoder(encodeInterface);
        setSurfaceRotation(0, false, false);

        Log.e("EditView", "init");
    }

    /**
     * Applies the given editing params on the render thread.
     */
    public void doRender(final int... params) {
        // With no codes nothing is queued.
        if (null == params || 0 == params.length) {
            return;
        }
        if (null == paramManager || null == paramManager.getModeParams()) {
            return;
        }
        // Without a surface or main engine the request is dropped, not deferred.
        if (null != renderSurface && null != renderSurface.getMainEngine()) {
            Log.e("EditView", "do render");

            renderSurface.queueEvent(new RenderRunnable(this, params));
        }
    }

    @Override
    public void startDetect(int maxFace, boolean needFace96) {
        synchronized (this) {
            if (detecting) {
                return;
            }

            // An existing detector is reused. If the factory returns null, detecting stays false,
            // so a later call tries again.
            if (detector == null) {
                detector = MediaBridgeFactory.getDetectInstance();
                if (detector == null) {
                    return;
                }
            }

            detector.init(context, maxFace, needFace96);
            detector.startDetect();
            // This view registers itself as the detector's callback after detection has started.
            detector.setDetectCallBack(this);
            detecting = true;
        }
    }

    @Override
    public void setImage(Bitmap bmp) {
        Log.e("EditView", "setImage. bmp=" + bmp);
        image = bmp;
    }

    /**
     * Handles each code in order and returns true if any code reported a change: 1 is beauty, 2 is
     * makeup, 3 is filter, 7 and 8 only report a change, and other codes are ignored. It needs a
     * non-null paramManager, which doRender checks. For example, {1} with beauty function id 12
     * returns false, while {1, 7} returns true.
     */
    boolean applyEditParams(int... params) {
        boolean changed = false;
        for (int param : params) {
            Log.e("EditView", "edit param changed,mode = " +param);
            switch (param) {
                case 1: {
                    BeautyParam beautyParam = paramManager.getModeParams().getBeautyParam();
                    if (!beautyParam.isReset()) {
                        boolean result = false;
                        FacialShapeLevel mFacialShapeLevel = getFacialShapeStrength();
                        // Progress is converted to the ratio the levels expect by
                        // BeautyDefaults.toRatio.
                        float strength = BeautyDefaults.toRatio(beautyParam.getProgress());

                        switch (beautyParam.getFunctionId()) {
                            case 1:
                                mFacialShapeLevel.setBeautystrength(strength);
                                result = true;
                                break;
                            case 2:
                                mFacialShapeLevel.setWhitestrength(strength);
                                result = true;
                                break;
                            case 3:
                                mFacialShapeLevel.setFacesmallLevel(strength);
                                result = true;
                                break;
                            case 4:
                                mFacialShapeLevel.setEyeenlargeLevel(strength);
                                result = true;
                                break;
                            case 5:
                                mFacialShapeLevel.setNosenarrowLevel(strength);
                                result = true;
                                break;
                            case 6:
                                mFacialShapeLevel.setFaceshortLevel(strength);
                                result = true;
                                break;
                            case 7:
                                mFacialShapeLevel.setEyeslantLevel(strength);
                                result = true;
                                break;
                            case 8:
                                mFacialShapeLevel.setNoselongLevel(strength);
                                result = true;
                                break;
                            case 9:
                                mFacialShapeLevel.setForeheadLevel(strength);
                                result = true;
                                break;
                            case 10:
                                mFacialShapeLevel.setMouthsizeLevel(strength);
                                result = true;
                                break;
                            case 11:
                                mFacialShapeLevel.setSmileLevel(strength);
                                result = true;
                                break;
                                default:
                                    AppLogger.debug("EditView"
                                            , "Function not found. function id=" + beautyParam.getFunctionId());
                        }
                        // Unknown function ids leave the levels untouched and add no change to what
                        // earlier codes reported.
                        if (result) {
                            setFacialShapeStrength(mFacialShapeLevel);
                        }
                        // The OR keeps a change reported by an earlier code in the same call.
                        changed |= result;
                        Log.e("EditView", "beauty param changed,changed = " +result
                                +", strength=" + strength);
                    } else {
                        // The reset flag is cleared, so a reset restores all eleven defaults only
                        // once and still counts as a change.
                        beautyParam.setReset(false);
                        changed = true;
                        applyBeautyDefaults();
                    }
                }
                break;
                case 3: {
                    FilterParam filterParam = paramManager.getModeParams().getFilterParam();
                    FilterWrapper filterWrapper = filterParam.getFilter();
                    if (null == filterWrapper) {
                        // This break leaves only the switch, so the loop goes on with the next
                        // code and changed keeps its value.
                        break;
                    }
                    changed = true;
                    setFilter(filterWrapper);
                    setFilterStrength(filterParam.getIntensity(0.5f));
                }
                break;
                case 2: {
                    // Makeup always reports a change, even when the array is empty.
                    changed = true;
                    SparseArray<Makeup> makeups = paramManager.getModeParams().getMakeupParam().getParams();
                    int size = makeups.size();
                    for (int i = 0; i < size; i++) {
                        int type = makeups.keyAt(i);
                        Makeup makeup = makeups.valueAt(i);
                        // A null entry sets its level to 0 and leaves its image path unchanged.
                        float strength = 0f;
                        if (makeup != null) {
                            strength = makeup.getStrength();
                        }
                        if (makeup != null) {
                            getFacialShapeStrength().setMakeupImagePath(type, makeup.getImagePath());
                        }
                        getFacialShapeStrength().setRtMakeupLevel(type, strength);
                    }
                }
                break;
                case 7:
                case 8: {
                    // These codes change nothing here; they only make the caller see a change.
                    changed = true;
                }
                break;
            }
        }
        return changed;
    }

    /**
     * Shows a processed bitmap and takes ownership of it.
     */
    public void setEditBitmap(Bitmap bitmap) {
        // The new bitmap is converted first. The previous image is then recycled only if this view
        // owned it, and the new one becomes owned, so release or the next call recycles it.
        setEditImage(bitmap);
        if (bitmapOwned && image != null) {
            image.recycle();
            image = null;
        }
        // The render surface already shows this bitmap, converted above. Now it also becomes the
        // image for getOrigin, resume and the overlay.
        image = bitmap;
        bitmapOwned = true;
        // The compare overlay must not keep showing the bitmap recycled above.
        if (overlayView != null) {
            overlayView.setImageBitmap(image);
        }
    }

    /**
     * Saves the edited image to the target path.
     * @param uri source image uri
     * @param targetPath target image path.
     * @param watermark watermark added to the saved image.
     */
    public boolean saveImageToPath(Uri uri, String targetPath, Watermark watermark) {
        // Each call builds a new EditPictureSaver bound to this view and returns its result.
        EditPictureSaver saver = new EditPictureSaver(this);
        return saver.saveToFile(uri, targetPath, watermark);
    }

    /**
     * Saves the edited image into the given SaveTarget.
     */
    public boolean saveImageToHolder(Uri uri, SaveTarget saveTarget, Watermark watermark) {
        EditPictureSaver saver = new EditPictureSaver(this);
        return saver.saveToTarget(uri, saveTarget, watermark);
    }

    /**
     * Carries a success flag. This view only stores and clears the listener.
     */
    public interface OnImageEditListener {
        void onEdited(boolean success);
    }

}
