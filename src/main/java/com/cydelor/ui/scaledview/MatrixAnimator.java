/*
 * Animates a Matrix from its current values toward an end Matrix over 300 ms with deceleration,
 * interpolating all nine entries linearly. startAnimation snapshots the start values, the end
 * values and their differences. Each animator frame then writes the blend into the caller's matrix
 * object in place and notifies the listener.
 */
package com.cydelor.ui.scaledview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.view.animation.DecelerateInterpolator;

public class MatrixAnimator implements ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator animator = null;
    private Matrix targetMatrix = null;
    private MatrixListener listener = null;

    private float[] deltas = new float[9];
    private float[] startValues = new float[9];
    private float[] endValues = new float[9];
    private float[] currentValues = new float[9];

    public MatrixAnimator() {
        animator = ValueAnimator.ofFloat(0, 1.f);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this);
    }

    public boolean isAnimating(){
        return animator.isRunning();
    }

    public void stop(){
        animator.cancel();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float s = (float)valueAnimator.getAnimatedValue();
        for(int i = 0; i<9 ; ++i) {
            // Each value is start + delta * s, with s running from 0 to 1; for example, a scale
            // going from 1 to 3 is 2 at s = 0.5.
            currentValues[i] = startValues[i]+deltas[i]*s;
        }
        targetMatrix.setValues(currentValues);
        if(listener!=null){
            listener.onMatrixChanged(targetMatrix);
        }
    }

    public void startAnimation(Matrix currentMatrix, Matrix endMatrix, MatrixListener l){
        // Cancelling first stops the running animation from writing before its start values and
        // deltas are replaced.
        if(isAnimating()){
            stop();
        }
        listener = l;
        targetMatrix = currentMatrix;

        targetMatrix.getValues(startValues);
        endMatrix.getValues(endValues);

        for(int i = 0; i<9 ; ++i) {
            deltas[i] = endValues[i] - startValues[i];
        }
        animator.start();
    }
}
