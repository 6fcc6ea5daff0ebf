package com.cydelor.selfiecam.camera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * White bars over the parts of the screen outside the preview, e.g. the top bar in 1:1. When the
 * aspect changes they can slide to the new preview edges; menu clicks wait while that runs.
 */
public class AspectAnimView extends View {
    private static final long DURATION = 300;

    private final Paint paint = new Paint();
    private final RectF fromArea = new RectF();
    private final RectF area = new RectF();
    private ValueAnimator animator;
    private int screenHeight;
    private float aspect = 1.3333334F;

    public AspectAnimView(Context context) {
        this(context, null);
    }

    public AspectAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /**
     * @param screenH the screen height the preview is laid out in
     * @param aspect  preview height over width
     * @param anim    slide from the current edges instead of jumping
     */
    public void animateAspect(int screenH, float aspect, boolean anim) {
        this.screenHeight = screenH;
        this.aspect = aspect;
        if (animator != null) {
            animator.cancel();
        }
        RectF target = PreviewArea.of(getContext(), getWidth(), screenH, aspect);
        if (!anim || getWidth() == 0) {
            area.set(target);
            invalidate();
            return;
        }
        fromArea.set(area);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            area.top = fromArea.top + (target.top - fromArea.top) * f;
            area.bottom = fromArea.bottom + (target.bottom - fromArea.bottom) * f;
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        area.set(PreviewArea.of(getContext(), w, screenHeight > 0 ? screenHeight : h, aspect));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (area.top > 0) {
            canvas.drawRect(0, 0, getWidth(), area.top, paint);
        }
        if (area.bottom < getHeight()) {
            canvas.drawRect(0, area.bottom, getWidth(), getHeight(), paint);
        }
    }
}
