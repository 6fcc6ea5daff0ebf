/*
 * Draws one white outlined focus box wherever it is told to. Each call restarts the cycle: the box
 * pops from 1.2 times its size down to full size, holds, then fades out. The view stays visible at
 * zero alpha after the fade, so the next call must restore the alpha.
 */
package com.cydelor.selfiecam.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sweet.selfie.makeuppro1.R;

/**
 * Draws the focus box where the preview was tapped. The box shrinks into place, stays a second and
 * then fades out.
 */
public class FocusRenderView extends View {
    private static final long SHOW_TIME = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF focusArea = new RectF();
    private final Runnable fadeTask = this::fadeOut;

    public FocusRenderView(Context context) {
        this(context, null);
    }

    public FocusRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
    }

    /**
     * @param rect the box in this view's coordinates
     */
    public void showFocusArea(RectF rect) {
        focusArea.set(rect);
        // Cancels the pending fade and any running animation, so a fresh tap always gets the full
        // pop, hold and fade again.
        removeCallbacks(fadeTask);
        animate().cancel();
        // An earlier fade may have left alpha at 0.
        setAlpha(1f);
        // Scaling around the box's centre keeps the box shrinking in place instead of drifting
        // toward the view's centre.
        setPivotX(rect.centerX());
        setPivotY(rect.centerY());
        setScaleX(1.2f);
        setScaleY(1.2f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        invalidate();
        // The fade starts 1000 ms after the tap and lasts 300 ms.
        postDelayed(fadeTask, SHOW_TIME);
    }

    private void fadeOut() {
        animate().alpha(0f).setDuration(300).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box is empty until the first call, so nothing is drawn before any tap.
        if (!focusArea.isEmpty()) {
            canvas.drawRect(focusArea, paint);
        }
    }
}
