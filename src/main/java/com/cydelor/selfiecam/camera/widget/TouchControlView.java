/*
 * Turns raw touches on the preview into listener calls. onTouchEvent reports the start and end of
 * each touch and feeds every event to a GestureDetector. The detector's callbacks then report taps
 * as focus points and report quick horizontal swipes as filter steps. At the first horizontal drag
 * of a gesture, the listener learns whether a slide may change the filter. Tap and slide start
 * disabled, and recording blocks slides.
 */
package com.cydelor.selfiecam.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sweet.selfie.makeuppro1.R;

/**
 * Touch layer over the preview: a tap asks for focus (or a touch shot) at that point, and a
 * horizontal swipe moves to the next filter (swipe left) or the previous one (swipe right).
 * Swipes are ignored while recording.
 */
public class TouchControlView extends View {

    public interface TouchControlListener {
        void onFocusTap(float x, float y);

        /**
         * @param delta +1 for the next filter, -1 for the previous one
         */
        void onFilterChanged(int delta);

        void onTouchStart(MotionEvent event);

        void onTouchEnd(MotionEvent event);

        /**
         * Told once per horizontal drag whether it may change the filter.
         */
        void onScrollAllowed(boolean allowed);
    }

    private final GestureDetector gestureDetector;
    /**
     * The least horizontal travel, in pixels, a fling needs to count as a filter swipe.
     */
    private final int minSwipeDistance;
    private TouchControlListener listener;
    private boolean tapEnabled;
    private boolean slideEnabled;
    private boolean recording;
    /**
     * Cleared on each down, so onScrollAllowed fires at most once per gesture.
     */
    private boolean scrollReported;

    public TouchControlView(Context context) {
        this(context, null);
    }

    public TouchControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
        minSwipeDistance = getResources().getDimensionPixelOffset(R.dimen.dp_40);
    }

    public void setTouchControlListener(TouchControlListener listener) {
        this.listener = listener;
    }

    public void setTapEnabled(boolean enabled) {
        this.tapEnabled = enabled;
    }

    public void setSlideEnabled(boolean enabled) {
        this.slideEnabled = enabled;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Slides count only when enabled and while not recording.
     */
    final boolean isSlideAllowed() {
        return slideEnabled && !recording;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scrollReported = false;
            if (listener != null) {
                listener.onTouchStart(event);
            }
        }
        gestureDetector.onTouchEvent(event);
        // onTouchEnd comes after the detector, so a tap or fling on the same up event has already
        // been reported.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onTouchEnd(event);
        }
        // Always consumes the touch so that the rest of the gesture keeps arriving here.
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Coordinates are in this view's space. Taps are dropped while tap is disabled, though
            // onTouchStart and onTouchEnd still fire.
            if (tapEnabled && listener != null) {
                listener.onFocusTap(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Direction is judged by the total travel since the down event, not by the step
            // distances. e1 can be null when the down event was not seen.
            if (!scrollReported && e1 != null && listener != null
                    && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                scrollReported = true;
                listener.onScrollAllowed(isSlideAllowed());
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || listener == null || !isSlideAllowed()) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // The swipe must be mostly horizontal and reach minSwipeDistance. With dx -120, dy 30
            // and a minimum of 105, it passes and gives +1.
            if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < minSwipeDistance) {
                return false;
            }
            // A swipe to the left (negative dx) moves to the next filter, and a swipe to the right
            // moves to the previous one.
            listener.onFilterChanged(dx < 0 ? 1 : -1);
            return true;
        }
    }
}
