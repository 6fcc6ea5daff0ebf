/*
 * Maps between a value and a pixel position on the long axis, draws the track, a fill from the
 * default value to the thumb, and the thumb, and turns touch drags into values. Touch positions go
 * through dragTo, which applies snapping, then updateProgress, which redraws and notifies the
 * listener only on a real change. setRange and setProgress change the value from code. The
 * orientation is rechecked from the current size on every call, so no field tracks it.
 */
package com.cydelor.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawn seek bar over an integer range with a default value. It runs along its longer side
 * (bottom to top when taller than wide). With adsorption on, a drag that comes near the default
 * value snaps to it; with the adsorb state saved, a snapped thumb stays there until the drag
 * moves clearly away.
 */
public class SeekBarView extends View {

    /** Share of the range within which the thumb snaps to the default value. */
    private static final float ADSORB_SHARE = 0.05F;

    /**
     * The track is half-transparent white, while the fill and thumb are opaque white; widths and
     * the radius are dp times density, so they scale with the screen.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The track is inset by this radius at both ends, so the thumb circle stays inside the view at
     * min and max.
     */
    private final float thumbRadius;

    /**
     * Range 0..100 with default 0 until setRange is called.
     */
    private Range range = new Range(0, 0, 100);
    private int progress;
    private boolean adsorbEnable = true;
    private boolean saveAdsorbState = true;
    /**
     * True while snapping holds the thumb at the default value; dragTo reads it to decide whether
     * to keep holding.
     */
    private boolean adsorbed;
    private OnSeekBarChangeListener listener;

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(0x80FFFFFF);
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStrokeWidth(2 * density);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setAdsorbEnable(boolean enable) {
        this.adsorbEnable = enable;
    }

    public void setSaveAdsorbState(boolean save) {
        this.saveAdsorbState = save;
    }

    /**
     * Applies a new range and moves the thumb to its default value.
     */
    public void setRange(Range range) {
        this.range = range;
        // Progress is assigned directly, so no listener call happens; the snap is cleared so it
        // cannot carry over into the new range.
        this.progress = clamp(range.defaultValue);
        this.adsorbed = false;
        invalidate();
    }

    public int getMax() {
        return range.max;
    }

    public int getMin() {
        return range.min;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        // Reported with fromUser 0; out-of-range values are clamped first.
        updateProgress(clamp(value), 0);
    }

    private boolean isVertical() {
        // Before layout both sides are 0, so the bar counts as horizontal.
        return getHeight() > getWidth();
    }

    /** Track start and end on the long axis, inset by the thumb radius. */
    private float trackStart() {
        return (isVertical() ? getPaddingTop() : getPaddingLeft()) + thumbRadius;
    }

    private float trackEnd() {
        return isVertical() ? getHeight() - getPaddingBottom() - thumbRadius
                : getWidth() - getPaddingRight() - thumbRadius;
    }

    /** Position of a value on the long axis; vertical bars grow upwards. */
    private float positionOf(int value) {
        // A span of at least 1 avoids dividing by zero when min equals max. Example: 200 px wide,
        // no padding and radius 16 px give a track from 16 to 184; value 25 in 0..100 sits at 16 +
        // 0.25 * 168 = 58. Vertically the fraction is flipped so min is at the bottom.
        int span = Math.max(1, range.max - range.min);
        float fraction = (value - range.min) * 1F / span;
        if (isVertical()) {
            fraction = 1F - fraction;
        }
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    private int valueAt(float position) {
        // A length of at least 1 keeps the division defined when the view is shorter than two
        // radii; the fraction is clamped, so touches past either end give min or max. On the track
        // above, position 100 gives (100 - 16) / 168 = 0.5, value 50.
        float length = Math.max(1F, trackEnd() - trackStart());
        float fraction = Math.max(0F, Math.min(1F, (position - trackStart()) / length));
        if (isVertical()) {
            fraction = 1F - fraction;
        }
        return Math.round(range.min + fraction * (range.max - range.min));
    }

    private int clamp(int value) {
        return Math.max(range.min, Math.min(range.max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // cross centres the line across the short side.
        float cross = isVertical() ? getWidth() / 2F : getHeight() / 2F;
        float from = positionOf(range.defaultValue);
        float at = positionOf(progress);
        if (isVertical()) {
            canvas.drawLine(cross, trackStart(), cross, trackEnd(), trackPaint);
            // The fill runs from the default value to the thumb in either direction, so a default
            // in the middle shows the deviation both ways.
            canvas.drawLine(cross, from, cross, at, fillPaint);
            canvas.drawCircle(cross, at, thumbRadius, thumbPaint);
        } else {
            canvas.drawLine(trackStart(), cross, trackEnd(), cross, trackPaint);
            canvas.drawLine(from, cross, at, cross, fillPaint);
            canvas.drawCircle(at, cross, thumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float position = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag; this is released again on up
                // or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    // Start is reported before the gesture's first value change.
                    listener.onStartTrackingTouch(this);
                }
                dragTo(position);
                // Consuming DOWN is what brings the following MOVE and UP events here.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(position);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before the stop callback, so the listener sees the
                // last value first.
                dragTo(position);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void dragTo(float position) {
        int value = valueAt(position);
        if (adsorbEnable) {
            // Example: range 0..100 and default 50 give snap 5. A drag to 54 (distance 4) snaps to
            // 50. With the state saved, a move to 58 (distance 8, within 2 * snap) stays at 50. A
            // move to 61 (distance 11) releases and gives 61. Without saving, release comes as
            // soon as the distance passes 5.
            float snap = Math.max(1F, (range.max - range.min) * ADSORB_SHARE);
            float distance = Math.abs(value - range.defaultValue);
            boolean keep = saveAdsorbState && adsorbed && distance <= 2 * snap;
            adsorbed = keep || distance <= snap;
            if (adsorbed) {
                value = range.defaultValue;
            }
        }
        updateProgress(value, 1);
    }

    private void updateProgress(int value, int fromUser) {
        // An unchanged value causes no redraw or callback, so repeated move events at one value
        // stay silent.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    /**
     * A value range: defaultValue, then min and max.
     */
    public static class Range {
        final int defaultValue;
        final int min;
        final int max;

        public Range(int defaultValue, int min, int max) {
            this.defaultValue = defaultValue;
            // min and max are swapped when given in the wrong order; defaultValue is kept as
            // given.
            this.min = Math.min(min, max);
            this.max = Math.max(min, max);
        }
    }

    /**
     * fromUser is 1 for a change made by dragging and 0 for one made in code.
     */
    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(SeekBarView seekBar);

        void onProgressChanged(SeekBarView seekBar, int progress, int fromUser);

        void onStopTrackingTouch(SeekBarView seekBar);
    }
}
