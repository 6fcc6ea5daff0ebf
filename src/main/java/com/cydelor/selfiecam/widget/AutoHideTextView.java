package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Hint label that hides itself a while after each showText. A new text restarts the wait.
 */
public class AutoHideTextView extends AppCompatTextView {
    /**
     * How long a hint stays on screen, in milliseconds.
     */
    private static final long DURATION_SHOW = 1500;

    private final Runnable hideTask = new AutoHideTask(this);

    public AutoHideTextView(@NonNull Context context) {
        super(context);
    }

    public AutoHideTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showText(String text) {
        setText(text);
        setShow(true);
        postDelayed(hideTask, DURATION_SHOW);
    }

    /**
     * Shows or hides the label at once; either way a pending hide is dropped.
     */
    public void setShow(boolean show) {
        removeCallbacks(hideTask);
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }
}
