/*
 * Runs a self-timer countdown shown as large white centred digits, counting down once a second.
 * start begins at once and tick reposts itself every second until the count runs out. When it runs
 * out, the view clears its state and calls the listener. pause stops the view without clearing the
 * count or the listener, and cancel clears both.
 */
package com.cydelor.selfiecam.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Self-timer countdown: shows the seconds left, one a second, then tells its listener to shoot.
 */
public class DelayTimeView extends TextView {

    public interface OnFinishListener {
        void onFinish();
    }

    private final Runnable tickTask = this::tick;
    private OnFinishListener listener;
    private int remaining;
    private boolean running;

    public DelayTimeView(Context context) {
        this(context, null);
    }

    public DelayTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
        setShadowLayer(4, 0, 0, Color.BLACK);
        setVisibility(GONE);
    }

    public boolean isRunning() {
        return running;
    }

    public void start(int seconds, OnFinishListener listener) {
        this.listener = listener;
        this.remaining = seconds;
        running = true;
        setVisibility(VISIBLE);
        // Drops any tick still pending from an earlier start, so that a restart does not run two
        // chains of ticks at once.
        removeCallbacks(tickTask);
        tick();
    }

    /**
     * Stops the countdown where it is, without shooting.
     */
    public void pause() {
        // The count and listener are kept here; only cancel clears them.
        removeCallbacks(tickTask);
        running = false;
        setVisibility(GONE);
    }

    /**
     * Stops the countdown and forgets it.
     */
    public void cancel() {
        pause();
        remaining = 0;
        listener = null;
    }

    private void tick() {
        if (remaining <= 0) {
            // The listener is read before cancel, because cancel sets it to null. cancel runs
            // before the listener so that if the listener calls start again, the reset cannot undo
            // the new countdown.
            OnFinishListener finishListener = listener;
            cancel();
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }
        // start(3) shows 3 at once, 2 after one second and 1 after two seconds, then fires the
        // listener after three seconds.
        setText(String.valueOf(remaining));
        setScaleX(1.5f);
        setScaleY(1.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        remaining--;
        postDelayed(tickTask, 1000);
    }
}
