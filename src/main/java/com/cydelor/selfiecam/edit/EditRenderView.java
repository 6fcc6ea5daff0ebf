package com.cydelor.selfiecam.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cydelor.mediabridgelib.bean.watermark.Watermark;

/**
 * The editor's picture area. It holds the EditView, created once the EditManager is known, keeps
 * the picture fitted to its own size and reports where the picture lies to the activity and to the
 * virtual and atmosphere features drawn over it. A FaceAnimationContainer placed inside it in the
 * layout plays the face detection result of each new picture.
 */
public class EditRenderView extends FrameLayout {

    /** Receives the picture's area in this view's coordinates whenever it changes. */
    public interface OnImageAreaListener {
        void onImageAreaChanged(Rect area);
    }

    /** Last bounds seen by EditRenderLayoutListener. */
    final Rect layoutRect = new Rect();
    private final Rect imageArea = new Rect();

    private EditView editView;
    private FaceAnimationContainer faceAnimation;
    /** Set by setImage: the detection result is shown once the picture has been fitted. */
    private boolean detectPending;
    private View.OnLayoutChangeListener imageLayoutListener;
    private OnImageAreaListener virtualAreaListener;
    private OnImageAreaListener atmosphereAreaListener;

    public EditRenderView(Context context) {
        this(context, null);
    }

    public EditRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnLayoutChangeListener(new EditRenderLayoutListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FaceAnimationContainer) {
                faceAnimation = (FaceAnimationContainer) getChildAt(i);
            }
        }
    }

    /**
     * Builds the EditView for this manager, below any child from the layout. The image layout
     * listener set before is handed on to it.
     */
    public void setEditorManager(EditManager manager) {
        editView = new EditView(getContext(), manager);
        editView.setOnImageLayoutChangeListener(new ImageAreaLayoutListener(this));
        addView(editView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called with this view's new bounds: the picture is fitted again to the new size, once the
     * current layout pass is over.
     */
    void updateDrawMatrix(View v, int left, int top, int right, int bottom) {
        post(new SurfaceFitTask(this, right - left, bottom - top));
    }

    final void fitSurface(int width, int height) {
        if (editView != null && width > 0 && height > 0) {
            editView.addSurface(width, height);
            if (detectPending && faceAnimation != null && editView.getOrigin() != null) {
                detectPending = false;
                faceAnimation.setVisibility(VISIBLE);
                faceAnimation.startDetectAnimation(editView.hasMarks());
            }
        }
    }

    /**
     * The picture's fitted bounds changed: the activity's listener and both features hear of it.
     */
    final void onImageLayout(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        if (imageLayoutListener != null) {
            imageLayoutListener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop,
                    oldRight, oldBottom);
        }
        imageArea.set(left, top, right, bottom);
        if (virtualAreaListener != null) {
            virtualAreaListener.onImageAreaChanged(imageArea);
        }
        if (atmosphereAreaListener != null) {
            atmosphereAreaListener.onImageAreaChanged(imageArea);
        }
    }

    public void setOnImageLayoutChangeListener(View.OnLayoutChangeListener listener) {
        imageLayoutListener = listener;
    }

    /** Listener of the virtual background feature. */
    public void setRenderListener(OnImageAreaListener listener) {
        virtualAreaListener = listener;
        if (!imageArea.isEmpty()) {
            listener.onImageAreaChanged(imageArea);
        }
    }

    /** Listener of the atmosphere feature. */
    public void setCallback(OnImageAreaListener listener) {
        atmosphereAreaListener = listener;
        if (!imageArea.isEmpty()) {
            listener.onImageAreaChanged(imageArea);
        }
    }

    public void setOnImageEditListener(EditView.OnImageEditListener listener) {
        editView.setOnImageEditListener(listener);
    }

    /**
     * Makes the next picture start with its effects shown.
     */
    public void reset() {
        editView.setOpenEffect(true);
    }

    /**
     * Shows a newly loaded picture, fitted at once when this view has been laid out.
     */
    public void setImage(Bitmap bitmap) {
        editView.setImage(bitmap);
        detectPending = true;
        fitSurface(getWidth(), getHeight());
    }

    /**
     * Shows a processed picture (virtual background or atmosphere result); the view takes it over.
     */
    public void setEditBitmap(Bitmap bitmap) {
        editView.setEditBitmap(bitmap);
    }

    public Bitmap getOrigin() {
        return editView.getOrigin();
    }

    /** Renders the given param modes again. */
    public void updateParams(int... params) {
        editView.doRender(params);
    }

    /** False shows the picture without effects, for comparing. */
    public void setEffectVisible(boolean visible) {
        editView.setOpenEffect(visible);
    }

    public void setMenuMode(int mode) {
        editView.onModeChanged(mode);
    }

    public boolean saveImage(Uri uri, String path, Watermark watermark) {
        return editView.saveImageToPath(uri, path, watermark);
    }

    public boolean saveImageToHolder(Uri uri, SaveTarget target, Watermark watermark) {
        return editView.saveImageToHolder(uri, target, watermark);
    }

    public void pauseRender() {
        editView.pause();
    }

    public void resumeRender() {
        editView.resume();
    }

    public void destroyRender() {
        editView.release();
        if (faceAnimation != null) {
            faceAnimation.release();
        }
    }
}
