/*
 * Converts a tap on the camera preview into a focus area and passes it to a FocusAreaListener.
 * Mirroring, orientation and the preview rectangle each rebuild an inverse matrix from preview
 * pixels to the -1000..1000 camera-area space. focusAt does nothing until setPreviewRect has been
 * called. When a crop rectangle is supplied, Camera2Util computes the area instead of the matrix.
 */
package com.cydelor.selfiecam.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrovo.camerabase.camera2.Camera2Util;
import com.lanrovo.camerabase.util.DensityUtil;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.camera.widget.FocusRenderView;

public class FocusManager {
    private Context context = null;
    private boolean mirrored = false;
    private int orientation = 0;
    private RectF previewRect = null;
    private Matrix inverseMatrix = null;
    private int focusSize = 0;
    private FocusRenderView focusView = null;
    private FocusAreaListener listener;

    public interface FocusAreaListener {
        void onFocusAreaChanged(RectF rectF);
    }

    public FocusManager(Context context, FocusAreaListener focusAreaChangeListener) {
        this.context = context;
        // Side of the square focus area, 110 dp converted to pixels, used for both width and
        // height.
        this.focusSize = DensityUtil.dp2px(this.context, 110.0f);
        this.inverseMatrix = new Matrix();
        this.listener = focusAreaChangeListener;
    }

    public void setMirrored(boolean mirror) {
        this.mirrored = mirror;
        updateMatrix();
    }

    public void setOrientation(int ori) {
        this.orientation = ori;
        updateMatrix();
    }

    public void setPreviewRect(RectF rect) {
        // The rectangle is copied, so later changes to the caller's RectF do not reach the matrix.
        this.previewRect = new RectF(rect);
        updateMatrix();
    }

    /** Builds the inverse of the camera-area (-1000..1000) to preview mapping. */
    private void updateMatrix() {
        if (this.previewRect != null) {
            Matrix transform = new Matrix();
            // The flip comes before the rotation, so at 90 or 270 degrees flipping y becomes a
            // horizontal flip once rotated.
            if (this.orientation % 180 == 0) {
                transform.setScale(this.mirrored ? -1.0f : 1.0f, 1.0f);
            } else {
                transform.setScale(1.0f, this.mirrored ? -1.0f : 1.0f);
            }
            transform.postRotate((float) this.orientation);
            // Example: for a preview of 1000 x 2000 at (0,0), orientation 0 and no mirroring,
            // camera x -1000..1000 maps to 0..1000 and y maps to 0..2000. Inverted, this gives x =
            // (px - 500) * 2 and y = py - 1000.
            transform.postScale(this.previewRect.width() / 2000.0f, this.previewRect.height() / 2000.0f);
            transform.postTranslate(this.previewRect.width() / 2.0f, this.previewRect.height() / 2.0f);
            transform.postTranslate(this.previewRect.left, this.previewRect.top);
            transform.invert(this.inverseMatrix);
        }
    }

    public void focusAt(float x, float y, boolean back, Rect realArea) {
        if (this.previewRect != null) {
            float focusAreaWidth = (float) this.focusSize;
            float focusAreaHeight = (float) this.focusSize;
            float focusAreaLeft = x - (focusAreaWidth / 2.0f);
            float focusAreaTop = y - (focusAreaHeight / 2.0f);
            RectF pointRect = new RectF(focusAreaLeft, focusAreaTop, focusAreaLeft + focusAreaWidth, focusAreaTop + focusAreaHeight);
            if (this.focusView != null) {
                // The focus view receives the square in preview pixels, before any conversion.
                this.focusView.showFocusArea(pointRect);
            }
            if (realArea != null) {
                // With a crop rectangle, the result comes from calculateTapArea and the matrix is
                // not used.
                Rect cropRect = Camera2Util.calculateTapArea(pointRect, (int) this.previewRect.width(), (int) this.previewRect.height(), realArea, back, this.orientation);
                AppLogger.debug("Focus", "Calc focus area. crop=" + realArea + ", isBackCamera=" + back);
                pointRect.set(cropRect);
            } else {
                pointRect.set(focusAreaLeft, focusAreaTop, focusAreaLeft + focusAreaWidth, focusAreaTop + focusAreaHeight);
                this.inverseMatrix.mapRect(pointRect);
                // Clamping keeps taps near an edge inside -1000..1000. In the example above at
                // density 1, a tap at (0,0) gives left (-55 - 500) * 2 = -1110 and top -1055, both
                // clamped to -1000, while right -890 and bottom -945 are kept.
                pointRect.set(clampCoordinate(pointRect.left), clampCoordinate(pointRect.top), clampCoordinate(pointRect.right), clampCoordinate(pointRect.bottom));
            }
            if (this.listener != null) {
                this.listener.onFocusAreaChanged(pointRect);
            }
        }
    }

    private float clampCoordinate(float value) {
        if (value < -1000.0f) {
            value = -1000.0f;
        } else if (value > 1000.0f) {
            value = 1000.0f;
        }
        return value;
    }

    public void setFocusView(FocusRenderView focusView) {
        this.focusView = focusView;
    }
}
