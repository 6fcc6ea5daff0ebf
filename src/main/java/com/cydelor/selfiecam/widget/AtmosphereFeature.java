/*
 * Hosts a temporary render view that previews one filter effect over an image, with an
 * AtmosphereTouch overlay on top. The call order matters. setVisibleArea records where the render
 * view goes, and setImageRect/startRender builds the render view and overlay and posts a delayed
 * hide task. setImage and setParam then take effect only while the render view is visible, and
 * setParam writes into the effect's ParamFilter before refreshing. switchToEditView shows the
 * separate edit view again and releases the render view, after which the others do nothing until
 * startRender runs again.
 */
package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.cydelor.render.param.ParamFilter;
import com.cydelor.selfiecam.edit.BitmapCaptureCallback;
import com.cydelor.selfiecam.edit.EditRenderView;
import com.cydelor.selfiecam.menu.atmosphere.AtmosphereTouch;

public class AtmosphereFeature extends FrameLayout {

    /**
     * Created anew by each startRender and set to null by release, so every use is guarded by a
     * null or visibility check.
     */
    com.cydelor.render.view.EditRenderView renderView;
    /**
     * The effect's own parameter object, fetched with renderHandle; setParam mutates it in place
     * and then calls updateEffect.
     */
    ParamFilter renderParam;
    int renderHandle;

    /**
     * Bounds of the render view within this layout, set through setVisibleArea.
     */
    private final Rect displayArea = new Rect();
    /**
     * Image rect, used both for the overlay's bounds and as the pixel base for the touch pose.
     */
    final Rect targetArea = new Rect();
    
    private int maxSize = 1600;
    private int imageWidth;
    private int imageHeight;
    private String imagePath;

    EditRenderView editView;

    /**
     * Touch pose in pixels relative to targetArea, together with scale and rotation, filled by
     * setTouchParameters or resetTouchParameters.
     */
    float transX;
    float transY;
    float scale;
    float rotate;

    public AtmosphereFeature(@NonNull Context context) {
        super(context);
    }

    public AtmosphereFeature(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AtmosphereFeature(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Pause render view.
     */
    public void pause() {
        if (renderView != null) {
            renderView.pauseRender();
        }
    }

    /**
     * Resume render view.
     */
    public void resume() {
        if (renderView != null) {
            renderView.resumeRender();
        }
    }

    public boolean captureFrame(BitmapCaptureCallback<Bitmap> callback) {
        // Returns false when the render view is missing or hidden, or when no image size has been
        // recorded by setImage.
        if (!isVisible(renderView)) {
            return false;
        }
        if (imageWidth <= 0 || imageHeight <= 0) {
            return false;
        }
        // The bitmap matches the source image's size rather than the view's size. It is handed to
        // the render view along with a wrapper holding the caller's callback and the bitmap, so
        // true only means the request was issued.
        final Bitmap dstFrame = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        renderView.captureFrame(dstFrame, new AtmosphereBitmapCallback(this, callback, dstFrame));
        return true;
    }

    public void setMuted(boolean isMuted) {
        if (isVisible(renderView)) {
            renderView.setMuted(isMuted);
        }
    }

    /**
     * While the compare button is held the effect is muted, so the original image shows.
     */
    public void setTouching(boolean touching) {
        setMuted(touching);
    }

    /**
     * Release resource.
     */
    public void release() {
        if (renderView != null) {
            // removeAllViews also removes the touch overlay. Both references are cleared even when
            // no render view existed.
            renderView.releaseRender();
            removeAllViews();
        }
        renderView = null;
        editView = null;
    }

    /**
     * Switch to edit view.
     */
    @UiThread
    public void switchToEditView() {
        if (renderView != null) {
            renderView.setVisibility(GONE);
        }
        // Removing the pending hide task posted by startRender keeps it from running after the
        // render view is released below.
        removeCallbacks(hideRunnable);
        if (editView != null) {
            editView.setVisibility(VISIBLE);
        }
        // Rendering is paused before release; afterwards editView is nulled as well, so
        // setEditRenderView must be called again before the next switch.
        pause();
        release();
    }

    /**
     * The result has been taken over by the edit view, which is shown again.
     */
    @UiThread
    public void finishProcessing() {
        switchToEditView();
    }

    private final Runnable hideRunnable = new AtmosphereHideTask(this);

    private final AtmosphereTouch.AtmosphereTouchCallback touchListener = new AtmosphereTouchListener(this);

    /**
     * Set Atmosphere edit view.
     * @param editView edit view of atmosphere.
     */
    public void setEditRenderView(EditRenderView editView) {
        this.editView = editView;
        // editView must be non-null. It gets a listener holding this feature, which is how
        // image-area updates reach this class.
        editView.setCallback(new AtmosphereImageAreaListener(this));
    }
    
    /**
     * Set image bitmap.
     * @param image bitmap.
     */
    public void setImage(Bitmap image) {
        Log.e("AtmosphereFeature", "Image. path=" + image);
        // Ignored unless the render view is visible, which means setImage must follow startRender;
        // otherwise the old image size is kept.
        if (image != null && isVisible(renderView)) {
            Log.e("AtmosphereFeature", "Image: w=" + image.getWidth() + ", h=" + image.getHeight());
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            renderView.setImage(image);
        }
    }

    /**
     * Set render param.
     * @param param render param.
     */
    public void setParam(ParamFilter param, boolean setTouch) {
        if (!isVisible(renderView)) {
            return;
        }
        Log.e("AtmosphereFeature", "Param: " +
                "rotate=" + param.rotate +
                ", transX=" + param.transX +
                ", transY=" + param.transY +
                ", scale=" + param.scale +
                ", isEncrypt=" + param.changed +
                ", res=" + param.lutPath);
        // Resource changes are detected by lut path: a null path or a different one counts as new.
        // Sending the same non-null path again leaves the pose fields untouched and only copies
        // changed and lutPath.
        renderParam.resUpdate = (param.lutPath == null || !param.lutPath.equals(renderParam.lutPath));
        if (renderParam.resUpdate) {
            renderParam.transX = param.transX;
            renderParam.transY = param.transY;
            renderParam.scale = param.scale;
            renderParam.rotate = param.rotate;
            // With setTouch, the pose moves into the touch fields and the caller's param is reset
            // in place to identity: zero offsets, scale 1, rotation 0. Without setTouch, the touch
            // pose returns to the centre.
            if (setTouch) {
                setTouchParameters(param);
                param.transX = 0.0F;
                param.transY = 0.0F;
                param.scale = 1.0F;
                param.rotate = 0.0F;
            } else {
                resetTouchParameters();
            }
        }
        renderParam.changed = param.changed;
        renderParam.lutPath = param.lutPath;

        // The effect is updated from renderParam first and only then redrawn, so the refresh sees
        // the new values.
        renderView.updateEffect(renderHandle);
        renderView.refreshRender();
    }
    
    public String getImagePath() {
        return imagePath;
    }

    public void setVisibleArea(Rect area) {
        Log.e("AtmosphereFeature", "Area=" + displayArea + ", area=" + area);
        // Copies only a differing rect. The new area affects layout only at the next
        // initRenderView, not the current render view.
        if (!displayArea.equals(area)) {
            displayArea.set(area);
        }
    }

    /**
     * The editor hands over the image's rect before the image: the render view is built on it.
     */
    public void setImageRect(Rect area) {
        startRender(area);
    }

    public void startRender(Rect area) {
        // targetArea must be set before initRenderView, because the overlay and
        // resetTouchParameters read it.
        this.targetArea.set(area);
        initRenderView();
        this.renderView.setVisibility(VISIBLE);
        // Each call creates and adds another render view and overlay, and earlier ones go away
        // only through release. The hide task runs 200 ms after the render view becomes visible.
        postDelayed(hideRunnable, 200L);
    }

    // Internal.

    private void initRenderView() {
        Log.e("AtmosphereFeature", "Init view. area=" + displayArea);
        // displayArea must already be set by setVisibleArea; an empty rect yields a 0×0 render
        // view.
        renderView = new com.cydelor.render.view.EditRenderView(getContext());

        LayoutParams params = createLayoutParams(displayArea);
        renderView.setLayoutParams(params);
        // The returned handle is the only key to this effect, used for getEffectParam here and for
        // updateEffect in setParam.
        renderHandle = renderView.addEffect(120, 0);
        renderParam = (ParamFilter) renderView.getEffectParam(renderHandle);
        addView(renderView);

        // Resetting after targetArea is set centres the touch pose on the new image rect.
        resetTouchParameters();

        AtmosphereTouch touch = new AtmosphereTouch(getContext());
        touch.setAtmosphereTouchListener(touchListener);
        // The overlay covers only the image rect, so touches outside it fall through to the render
        // view.
        touch.setLayoutParams(createLayoutParams(targetArea));
        addView(touch);
    }

    private FrameLayout.LayoutParams createLayoutParams(Rect area) {
        // Size equals the rect, and the margins are its distances to this layout's edges. Example:
        // a layout 1080 wide and a rect from 40 to 1040 give width 1000 with left and right
        // margins of 40.
        LayoutParams lp = new LayoutParams(area.width(), area.height());
        lp.leftMargin = area.left;
        lp.rightMargin = getWidth() - area.right;
        lp.topMargin = area.top;
        lp.bottomMargin = getHeight() - area.bottom;
        return lp;
    }

    final boolean hasResource() {
        // renderParam must exist, so this holds only after initRenderView; it is true when a lut
        // path is set.
        return !TextUtils.isEmpty(renderParam.lutPath);
    }

    private void setTouchParameters(ParamFilter param) {
        // A value of 0 maps to the centre, and each unit moves 25% of the target size. Example:
        // width 800 with transX 1 gives (50 + 25) * 800 / 100 = 600.
        transX = (50.0F + param.transX * 25.0F) * targetArea.width() / 100.0F;
        // The same mapping applies on the height. Example: height 600 with transY -1 gives (50 -
        // 25) * 600 / 100 = 150.
        transY = (50.0F + param.transY * 25.0F) * targetArea.height() / 100.0F;
        scale = param.scale;
        rotate = param.rotate;
    }

    private void resetTouchParameters() {
        // The centre of the image rect with unit scale and no rotation is the neutral pose used
        // when no touch parameters are supplied.
        transX = targetArea.width() / 2.0F;
        transY = targetArea.height() / 2.0F;
        scale = 1.0F;
        rotate = 0.0F;
    }

    static boolean isVisible(View view) {
        // A null view counts as not visible, and so do GONE and INVISIBLE.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

}
