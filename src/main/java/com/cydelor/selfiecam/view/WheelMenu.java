/*
 * Draws the mode labels side by side, shifted by a float offset, and rolls that offset to the
 * selected index with a short animation. A tap picks the label nearest the touch and a fling steps
 * one label. Both go through setSelectedPosition, which alone changes selected, starts the roll
 * and informs the listener. Only selected is saved and restored; offset is not, so a restored view
 * rolls from 0.
 */
package com.cydelor.selfiecam.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sweet.selfie.makeuppro1.R;

/**
 * A row of capture modes (photo, video) with the selected one in the centre. A fling or a tap on
 * a neighbour rolls the row to it and tells the listener. The selection survives recreation.
 */
public class WheelMenu extends View {

    public interface WheelSelectListener {
        void onWheelItemSelected(int position);
    }

    /**
     * Array index is the position reported to the listener: 0 is photo, 1 is video.
     */
    private final String[] items;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final float itemSpacing;
    private final float dotRadius;
    private WheelSelectListener listener;
    private ValueAnimator animator;
    private int selected;
    /** Position the row is drawn at, in items; rolls towards selected. */
    private float offset;
    private int normalColor;
    private int selectedColor;

    public WheelMenu(Context context) {
        this(context, null);
    }

    public WheelMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new String[]{
                context.getString(R.string.str_mode_photo),
                context.getString(R.string.str_mode_video)
        };
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        dotPaint.setColor(getResources().getColor(R.color.color_camera_accent));
        itemSpacing = getResources().getDimension(R.dimen.dp_72);
        dotRadius = getResources().getDimension(R.dimen.dp_2);
        gestureDetector = new GestureDetector(context, new WheelGestureListener());
        setWhiteStyle(false);
    }

    public void setWheelSelectListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * White text for a menu over the preview, dark text on the white menu.
     */
    public void setWhiteStyle(boolean white) {
        normalColor = white ? Color.argb(179, 255, 255, 255) : Color.argb(255, 117, 117, 117);
        selectedColor = white ? Color.WHITE : getResources().getColor(R.color.color_camera_dark);
        invalidate();
    }

    /**
     * Rolls to position; out-of-range positions and the current one are ignored.
     */
    public void setSelectedPosition(int position, boolean notify) {
        // For example, with two items, asking for 2 or -1, or for 0 while 0 is selected, changes
        // nothing and tells no one.
        if (position < 0 || position >= items.length || position == selected) {
            return;
        }
        selected = position;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, even mid-roll, so a second change keeps moving smoothly
        // from where the row is.
        animator = ValueAnimator.ofFloat(offset, position);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
        // The listener hears of the change at once, before the 200 ms roll has finished.
        if (notify && listener != null) {
            listener.onWheelItemSelected(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // Ascent is negative and descent positive, so subtracting their half-sum centres the text
        // vertically; with ascent -13 and descent 3 the baseline is 5 pixels below the middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < items.length; i++) {
            textPaint.setColor(i == selected ? selectedColor : normalColor);
            // Item i sits (i - offset) spacings from the centre: at offset 0 photo is centred and
            // video one spacing right; at offset 1 both have moved one spacing left.
            canvas.drawText(items[i], centerX + (i - offset) * itemSpacing, baseline, textPaint);
        }
        // The dot stays fixed under the centre slot, its bottom one radius above the view's bottom
        // edge.
        canvas.drawCircle(centerX, getHeight() - dotRadius * 2, dotRadius, dotPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches are not consumed and never reach the detector.
        return isEnabled() && gestureDetector.onTouchEvent(event);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.selected = selected;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // notify is true, so the listener hears the restored mode; a saved 0 on a fresh view
        // equals the current selection and is ignored.
        setSelectedPosition(savedState.selected, true);
    }

    private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is what lets the detector report the later tap or fling.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Turns the tap's distance from the centre into item spacings: at offset 0 a tap one
            // spacing right rounds to 1 (video), and a tap one spacing left gives -1, which is
            // ignored.
            setSelectedPosition(Math.round(offset + (e.getX() - getWidth() / 2f) / itemSpacing), true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A leftward fling has negative velocity and moves to the next item; each fling moves
            // one step, and steps past either end are ignored.
            setSelectedPosition(selected + (velocityX < 0 ? 1 : -1), true);
            return true;
        }
    }

    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        int selected;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Must read in the same order writeToParcel writes: the super state first, then selected.
         */
        SavedState(Parcel source) {
            super(source);
            selected = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selected);
        }
    }
}
