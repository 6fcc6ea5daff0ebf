/*
 * Turns single-finger touches on a FaceSegmentView into one smoothed path per gesture, drawn in
 * image coordinates and stored as a single StrokePath. Points are mapped through the inverse of
 * the transform captured at ACTION_DOWN. ACTION_DOWN starts the path, ACTION_MOVE extends it with
 * quadratic curves, and ACTION_UP ends it at the last point, records it in undoPaths and clears
 * redoPaths. The path, lastX, lastY, drawing and singleTouch all belong to the view, and a second
 * finger ends the single-touch gesture.
 */
package com.cydelor.facesegment;

import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

class StrokeTouchListener implements View.OnTouchListener {
    final FaceSegmentView view;

    StrokeTouchListener(FaceSegmentView faceSegmentView) {
        view = faceSegmentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointers = event.getPointerCount();
        switch (pointers) {
            case 1:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.singleTouch = true;
                    // The inverse is captured once per gesture. After the gesture turns
                    // multi-touch, singleTouch is false and the remaining one-pointer events
                    // return false.
                    view.transformHelper.getMatrix().invert(view.inverseMatrix);
                } else if (!view.singleTouch) {
                    return false;
                }
                // With daubing off or moving on, events are consumed without drawing.
                if (!view.daubEnabled || view.moveEnabled) {
                    return true;
                }
                if (view.magnifyEnabled && view.magnifierView != null) {
                    view.magnifierView.updateTouch(event);
                }
                // map the touch point from screen to image coordinates
                view.touchPoint.set(event.getX(), event.getY());
                // mappedPoint is reused for every event, and mapPoints overwrites it with the
                // image-space point.
                view.mappedPoint[0] = view.touchPoint.x;
                view.mappedPoint[1] = view.touchPoint.y;
                view.inverseMatrix.mapPoints(view.mappedPoint);
                float x = view.mappedPoint[0];
                float y = view.mappedPoint[1];
                // Points outside the image are consumed but not drawn, so lastX and lastY stay at
                // the last point inside. Lifting the finger there still ends a stroke in progress.
                if ((view.imageBounds == null || !view.imageBounds.contains(x, y))
                        && (event.getAction() != MotionEvent.ACTION_UP || !view.drawing)) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.animating = false;
                        view.drawing = true;
                        // Resetting here makes each stroke hold only its own points.
                        view.path.reset();
                        view.path.moveTo(x, y);
                        view.lastX = x;
                        view.lastY = y;
                        view.updateCanvas();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        view.animating = false;
                        view.drawing = true;

                        // The previous touch point is the control point and the midpoint is the
                        // end point, so consecutive curves join smoothly. With last (10,10) and
                        // new (20,30), the curve ends at (15,20) bending toward (10,10), and the
                        // next move uses (20,30) as its control point.
                        view.path.quadTo(view.lastX, view.lastY, (view.lastX + x) / 2f, (view.lastY + y) / 2f);
                        view.lastX = x;
                        view.lastY = y;
                        view.updateCanvas();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.drawing = false;

                        // The curves only reach midpoints, so this line finishes the stroke where
                        // the finger last was inside the image. With last (20,30), the path ends
                        // at (15,20) before this call and at (20,30) after it.
                        view.path.lineTo(view.lastX, view.lastY);
                        if (view.srcBitmap != null && !view.srcBitmap.isRecycled()) {
                            // The path is copied because view.path is reset a few steps below.
                            // Without a live source bitmap, the stroke is drawn but not recorded.
                            view.undoPaths.add(view.new StrokePath(view.drawMode, new Path(view.path), view.paint.getStrokeWidth()));
                            view.redoPaths.clear();
                        }
                        // The canvas is updated before the reset, so it still sees the complete
                        // stroke.
                        view.updateCanvas();
                        view.path.reset();

                        if (view.actionUpListener != null) view.actionUpListener.onActionUp();
                        break;
                }
                view.invalidate();
                break;
            case 2:
                // A second finger ends drawing, leaving the partial path unrecorded, and
                // singleTouch stays false until the next ACTION_DOWN.
                if (view.singleTouch) {
                    view.singleTouch = false;
                    view.drawing = false;
                }
                if (view.magnifyEnabled && view.magnifierView != null) {
                    view.magnifierView.setDisplayZoom(false);
                    view.magnifierView.invalidate();
                }
                break;
        }
        return true;
    }
}
