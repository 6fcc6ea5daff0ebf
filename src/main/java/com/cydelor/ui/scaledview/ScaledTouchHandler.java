/*
 * Turns touch events on a view into a pan and zoom Matrix. One finger drags by translating the
 * matrix. Two fingers pan by their mean movement and scale by the change in their distance around
 * their midpoint, capped at maxScale. A quick double tap toggles between identity and maxScale.
 * When a finger lifts, the matrix is pulled back inside the content bounds, or reset if zoomed
 * below 1, through MatrixAnimator, which changes the same Matrix object in place. Each change is
 * reported to a ViewMatrixListener created on first use.
 */
package com.cydelor.ui.scaledview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.cydelor.common.utils.DimenUtils;

public class ScaledTouchHandler implements View.OnTouchListener {

    /**
     * Shared by all instances: the value 50 is passed once through DimenUtils.dpToPx by the first
     * constructor, using that view's context.
     */
    private static int touchSlop = 50;
    private static boolean needsSlopInit = true;

    private Matrix matrix = null;
    private RectF bounds = null;

    private float lastX;
    private float lastY;
    private float secondX;
    private float secondY;
    private float downX;
    private float downY;
    private long downTime;
    private boolean touching = false;   // track touchdown and touchup events
    private float maxScale = 3.f;
    private MatrixAnimator animator = null;
    private boolean dragging = false;

    View view = null;
    private Handler handler = new Handler();
    private MatrixListener matrixListener = null;
    private View.OnTouchListener externalListener = null;

    /**
     * Posted 300 ms after a short tap and removed if a second down arrives in time, so it runs
     * only for a single tap.
     */
    private Runnable settleTask = new TapSettleTask(this);
    private boolean panEnabled;
    private boolean zoomEnabled;

    public ScaledTouchHandler(View view) {
        super();
        matrix = new Matrix();
        animator = new MatrixAnimator();
        this.view = view;
        this.view.setOnTouchListener(this);
        if (needsSlopInit) {
            touchSlop = DimenUtils.dpToPx(view.getContext(), touchSlop);
            needsSlopInit = false;
        }
        panEnabled = true;
        zoomEnabled = true;
    }

    /**
     * Returns whether the event belongs to a gesture that began with ACTION_DOWN; UP and CANCEL
     * still return true for that gesture before clearing the flag. After onTouch clears touching
     * during an animation, later events return false until the next down.
     */
    private boolean updateTouchState(MotionEvent event) {
        boolean wasTouching = touching;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                wasTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return wasTouching;
    }

    private MatrixListener getMatrixListener(){
        if(matrixListener==null){
            matrixListener = new ViewMatrixListener(this);
        }
        return matrixListener;
    }

    /**
     * An untouched matrix animates to maxScale about the view centre; for example, a 1000x800 view
     * with maxScale 3 zooms 3x about (500,400). Any other matrix animates back to identity.
     */
    private boolean toggleZoom() {
        // toggle initial size view / maximum zoom
        if (matrix.isIdentity()) {
            Matrix newMatrix = new Matrix(matrix);
            newMatrix.setScale(
                    maxScale,
                    maxScale, view.getWidth() / 2.0F, view.getHeight() / 2.0F);
            applyMatrix(newMatrix);
        } else {
            reset();
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The external listener sees every event first, including events swallowed below, and its
        // return value is ignored.
        if (externalListener != null) {
            externalListener.onTouch(v, event);
        }
        // Input is dropped while the matrix animates, and clearing touching drops the rest of that
        // gesture too.
        if (animator.isAnimating()) {
            touching = false;
            return true;
        } else if (!updateTouchState(event)) {
            return true;
        }

        switch (event.getPointerCount()) {
            case 1:
                if(!panEnabled){
                    return true;
                }
                // Pinching clears dragging, so single-pointer events after a pinch are ignored
                // until a new ACTION_DOWN rather than being measured from the pinch's last
                // positions.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragging = true;
                } else {
                    if(!dragging){
                        return true;
                    }
                }
                if (handleSingleTouch(event)) {
                    getMatrixListener().onMatrixChanged(matrix);
                }
                break;
            case 2:
                if(!zoomEnabled){
                    return true;
                }
                dragging = false;
                if (handleMultiTouch(event)) {
                    getMatrixListener().onMatrixChanged(matrix);
                }
                break;
        }
        return true;
    }

    private boolean handleSingleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long timeSinceLastDown = event.getDownTime() - downTime;
                // A down within 300 ms of the previous down and within touchSlop of the last
                // recorded point counts as a double tap, so it toggles zoom instead of starting a
                // drag.
                if (timeSinceLastDown < 300) {
                    if (Math.abs(lastX - event.getX(0)) < touchSlop && Math.abs(lastY - event.getY(0)) < touchSlop) {
                        handler.removeCallbacks(settleTask);
                        return toggleZoom();
                    }
                }
                downTime = event.getDownTime();
                downX = lastX = event.getX(0);
                downY = lastY = event.getY(0);
                return true;
            case MotionEvent.ACTION_UP:
                // wait for a possible double tap
            case MotionEvent.ACTION_CANCEL:
                constrainToBounds();
                // A press shorter than 300 ms that ends within touchSlop of its down point is a
                // tap; the delayed task gives a second tap time to remove it.
                long duration = event.getEventTime() - event.getDownTime();
                if(duration<300) {
                    if (Math.abs(downX - event.getX(0)) < touchSlop && Math.abs(downY - event.getY(0)) < touchSlop) {
                        handler.postDelayed(settleTask, 300);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX(0);
                float eventY = event.getY(0);
                float dragX = eventX - lastX;
                float dragY = eventY - lastY;

                matrix.postTranslate(dragX, dragY);

                lastX = eventX;
                lastY = eventY;
                return true;
        }
        return false;
    }

    public void setGesturesEnabled(boolean pan, boolean zoom){
        panEnabled = pan;
        zoomEnabled = zoom;
    }

    public void setBounds(RectF rect){
        bounds = rect;
    }

    /**
     * A zoom below 1 resets to identity. Otherwise the content rect (the bounds, or the whole
     * view) is mapped through the matrix and shifted on each axis where one edge lies inside the
     * view and the other outside. Content wider than the view has its gap closed; narrower content
     * has its overflowing edge pulled in. For example, with w=1000, a rect spanning 100..2100
     * gives dX=-100, and a rect spanning 200..1100 gives dX=-100 as well.
     */
    private void constrainToBounds() {

        float scale = getScale(matrix);

        if (scale < 1) {
            reset();
            return;
        }

        float w = view.getWidth();
        float h = view.getHeight();

        RectF rect = new RectF(0, 0, w, h);
        if(bounds!=null){
            rect.set(bounds);
        }
        matrix.mapRect(rect);

        float dX = 0;
        float dY = 0;
        if (rect.left > 0 && rect.right > w) {
            if ((w < rect.right - rect.left)) {
                dX = -rect.left;
            } else {
                dX = w - rect.right;
            }
        } else if (rect.left < 0 && rect.right < w) {
            if ((w < rect.right - rect.left)) {
                dX = w - rect.right;
            } else {
                dX = -rect.left;
            }
        }
        if (rect.top > 0 && rect.bottom > h) {
            if ((h < rect.bottom - rect.top)) {
                dY = -rect.top;
            } else {
                dY = h - rect.bottom;
            }
        } else if (rect.top < 0 && rect.bottom < h) {
            if ((h < rect.bottom - rect.top)) {
                dY = h - rect.bottom;
            } else {
                dY = -rect.top;
            }
        }

        // An animation starts only when a shift is needed, so input stays live for a matrix that
        // is already in place.
        if (Math.abs(dX) > 0 || Math.abs(dY) > 0) {
            Matrix newMatrix = new Matrix(matrix);
            newMatrix.postTranslate(dX, dY);
            applyMatrix(newMatrix);
        }
    }

    final boolean isLocked() {
        return false;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setTouchListener(View.OnTouchListener l) {
        // Ignoring itself keeps onTouch from calling itself through externalListener without end.
        if (l == this) {
            return;
        }
        externalListener = l;
    }

    public void setMaxScale(float maxScaleFactor){
        maxScale = maxScaleFactor;
    }

    private boolean handleMultiTouch(MotionEvent event) {
        // Masking strips the pointer index that POINTER_DOWN and POINTER_UP carry in the action;
        // only pointers 0 and 1 are ever read.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // These positions become the baseline that each following MOVE measures against
                // and then replaces.
                lastX = event.getX(0);
                lastY = event.getY(0);
                secondX = event.getX(1);
                secondY = event.getY(1);
                break;

            case MotionEvent.ACTION_MOVE:
                // current / touch location / event
                float x1 = event.getX(0);
                float y1 = event.getY(0);
                float x2 = event.getX(1);
                float y2 = event.getY(1);
                // difference to previous event in both directions
                float dx1 = x1 - lastX;
                float dy1 = y1 - lastY;
                float dx2 = x2 - secondX;
                float dy2 = y2 - secondY;

                // The matrix pans by the mean movement of both fingers, then zooms by the distance
                // ratio about their midpoint; for example, fingers moving from 100 px to 150 px
                // apart give a zoom of 1.5.
                float dx = (dx1 + dx2) / 2;
                float dy = (dy1 + dy2) / 2;

                // move
                matrix.postTranslate(dx, dy);
                // zoom
                float zoom = pinchScale(x1, y1, x2, y2);
                float midx = (x1 + x2) / 2;
                float midy = (y1 + y2) / 2;
                matrix.postScale(zoom, zoom, midx, midy);

                float matrixScale = getScale(matrix);
                // Any excess over maxScale is undone about the same midpoint: a scale of 4 with
                // maxScale 3 applies a further 0.75.
                if (matrixScale > maxScale) {
                    float scale = maxScale / matrixScale;
                    matrix.postScale(scale, scale, midx, midy);
                }

                lastX = x1;
                lastY = y1;
                secondX = x2;
                secondY = y2;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers settles the matrix in the same way as the end of a
                // drag.
                constrainToBounds();
                break;
        }
        return true;
    }

    public void reset() {
        applyMatrix(new Matrix());
    }

    private void applyMatrix(Matrix newMatrix) {
        // The shared matrix is animated in place toward newMatrix, so onTouch ignores input until
        // the animation ends.
        animator.startAnimation(matrix, newMatrix, getMatrixListener());
    }

    private float pinchScale(float x1, float y1, float x2, float y2) {
        float dxStart = lastX - secondX;
        float dyStart = lastY - secondY;
        double distStart = Math.sqrt(dxStart * dxStart + dyStart * dyStart);

        float dxNew = x1 - x2;
        float dyNew = y1 - y2;
        double distNew = Math.sqrt(dxNew * dxNew + dyNew * dyNew);

        return (float) (distNew / distStart);
    }

    private float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // These gestures always scale both axes equally, so MSCALE_X alone serves as the zoom.
        return values[Matrix.MSCALE_X];
    }
}
