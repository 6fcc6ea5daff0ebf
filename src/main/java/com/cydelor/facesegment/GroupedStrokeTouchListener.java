/*
 * Turns single-finger touches on a FaceSegmentView into daub strokes, recorded as one group of
 * short path segments per gesture. Each touch point is mapped into image coordinates through the
 * inverse of the view's transform. Points outside the image bounds are ignored. ACTION_DOWN starts
 * a group, each ACTION_MOVE appends a segment, and ACTION_UP pushes the group onto undoGroups and
 * clears redoGroups. All gesture state lives in fields of the view passed to the constructor, and
 * a second finger ends the single-touch gesture.
 */
package com.cydelor.facesegment;

import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

class GroupedStrokeTouchListener implements View.OnTouchListener {
    final FaceSegmentView view;

    GroupedStrokeTouchListener(FaceSegmentView faceSegmentView) {
        view = faceSegmentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointers = event.getPointerCount();
        switch (pointers) {
            case 1:
                // The inverse matrix is taken once per gesture, so every later point uses the
                // transform that held when the finger went down. A gesture that became multi-touch
                // leaves singleTouch false, so its remaining one-pointer events return false until
                // the next ACTION_DOWN.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.singleTouch = true;
                    view.transformHelper.getMatrix().invert(view.inverseMatrix);
                } else if (!view.singleTouch) {
                    return false;
                }
                // With daubing off or moving on, the event is still consumed, but only after
                // singleTouch and the inverse matrix have been set.
                if (!view.daubEnabled || view.moveEnabled) {
                    return true;
                }
                if (view.magnifyEnabled && view.magnifierView != null) {
                    view.magnifierView.updateTouch(event);
                }
                // map the touch point from screen to image coordinates
                view.touchPoint.set(event.getX(), event.getY());
                // mappedPoint is a two-element array shared across events, and mapPoints
                // overwrites it in place with the image-space point.
                view.mappedPoint[0] = view.touchPoint.x;
                view.mappedPoint[1] = view.touchPoint.y;
                view.inverseMatrix.mapPoints(view.mappedPoint);
                float x = view.mappedPoint[0];
                float y = view.mappedPoint[1];
                // Lifting the finger outside the image still ends a gesture in progress.
                if ((view.imageBounds == null || !view.imageBounds.contains(x, y))
                        && (event.getAction() != MotionEvent.ACTION_UP || !view.drawing)) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animating = false;
                        view.drawing = true;
                        view.lastX = x;
                        view.lastY = y;
                        // Each ACTION_DOWN starts a fresh group, beginning at the touch point. The
                        // group joins undoGroups only on ACTION_UP.
                        view.path.reset();
                        view.path.moveTo(x, y);
                        view.currentGroup = new ArrayList<>();
                        // The first entry is a copy of a path holding only the moveTo, so later
                        // resets of view.path leave it unchanged.
                        view.currentGroup.add(view.new StrokePath(view.drawMode, new Path(view.path), view.paint.getStrokeWidth()));
                        view.updateCanvas();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.drawing = true;
                        view.animating = false;
                        // The path is rebuilt so it holds only the newest segment, which ends where
                        // the next one starts. With last (10,10) and new (20,30), the segment runs
                        // from (10,10) to (20,30).
                        view.path.reset();
                        view.path.moveTo(view.lastX, view.lastY);
                        view.path.quadTo(view.lastX, view.lastY, x, y);
                        view.lastX = x;
                        view.lastY = y;
                        // currentGroup stays null until the first ACTION_DOWN, so a move before
                        // that is drawn but not recorded.
                        if (view.currentGroup != null) {
                            view.currentGroup.add(view.new StrokePath(view.drawMode, new Path(view.path), view.paint.getStrokeWidth()));
                        }
                        view.updateCanvas();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.drawing = false;

                        // A gesture is recorded only while a live source bitmap exists, but the
                        // canvas update and the listener call still happen either way. The last
                        // entry copies view.path as the previous event left it: the newest
                        // segment, or the lone moveTo for a tap.
                        if (view.srcBitmap != null && !view.srcBitmap.isRecycled()) {
                            if (view.currentGroup != null) {
                                view.currentGroup.add(view.new StrokePath(view.drawMode, new Path(view.path), view.paint.getStrokeWidth()));
                                view.undoGroups.add(view.currentGroup);
                            }
                            // Any recorded gesture empties redoGroups.
                            view.redoGroups.clear();
                        }
                        view.updateCanvas();
                        if (view.actionUpListener != null) view.actionUpListener.onActionUp();
                        break;
                }
                // Every single-pointer event that reaches the drawing switch triggers a redraw,
                // including an ACTION_UP outside the image.
                view.invalidate();
                break;
            case 2:
                // A second finger ends drawing without recording the open group. It also leaves
                // singleTouch false, so the pointer that stays down draws nothing more.
                if (view.singleTouch) {
                    view.singleTouch = false;
                    view.drawing = false;
                }
                // The magnifier's zoom display is switched off while two fingers are down.
                if (view.magnifyEnabled && view.magnifierView != null) {
                    view.magnifierView.setDisplayZoom(false);
                    view.magnifierView.invalidate();
                }
                break;
        }
        return true;
    }
}
