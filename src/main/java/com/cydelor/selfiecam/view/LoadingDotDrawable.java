/*
 * Draws a 6 dp oval dot in the loading colour, whose opacity is driven by a ValueAnimator. The
 * animator counts 0 to 255 over one second, reverses and repeats forever, and an update listener
 * that holds this drawable receives each value. draw applies the alpha field to the paint on every
 * frame. The animator is created lazily on start and thrown away on stop.
 */
package com.cydelor.selfiecam.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.sweet.selfie.makeuppro1.R;

public class LoadingDotDrawable extends ShapeDrawable {

    private ValueAnimator animator;
    
    private boolean running;

    /**
     * Package-private, so same-package code can change it; it starts fully opaque at 0xff.
     */
    int alpha = 0xff;

    private void setupAnimator() {
        animator = ValueAnimator.ofInt(0, 255);
        animator.addUpdateListener(new AlphaUpdateListener(this));
        animator.setStartDelay(0L);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public LoadingDotDrawable(Context context) {
        setShape(new OvalShape());
        setIntrinsicHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_6));
        setIntrinsicWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_6));
        getPaint().setColor(context.getResources().getColor(R.color.color_camera_loading_dot));
    }
    
    public void startAnimation() {
        // The running flag makes repeated starts no-ops, so no second animator start or listener
        // is added.
        if (running) {
            return;
        }
        running = true;
        if (animator == null) {
            setupAnimator();
        }
        animator.start();
    }

    public void stopAnimation() {
        // Cancelling and dropping the animator means the next start builds a fresh one; alpha
        // keeps whatever value it last had.
        if (running && animator != null) {
            running = false;
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Alpha is applied just before drawing, because the paint is shared and only the field
        // holds the current value.
        getPaint().setAlpha(alpha);
        super.draw(canvas);
    }

}
