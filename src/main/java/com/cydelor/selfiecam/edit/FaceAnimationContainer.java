/*
 * Plays a face detection animation and then fades out the label that matches the result.
 * startDetectAnimation records the result and starts the detect view's animation with a
 * DetectAnimationCallback. postResult schedules a FadeOutRunnable after a delay, and fadeOut fades
 * the detect view together with the success or failure label, with a FadeEndListener attached to
 * that fade. animating is set when a run starts and turns every later call into a no-op while it
 * stays set.
 */
package com.cydelor.selfiecam.edit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.widget.FaceDetectAnimationView;

public class FaceAnimationContainer extends ConstraintLayout {

    FaceDetectAnimationView faceDetectView;
    View successView;
    View failureView;
    /**
     * Result of the current run, recorded when it starts.
     */
    boolean detectionFound;
    boolean animating;

    public FaceAnimationContainer(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * All three constructors call this. It inflates the layout into this container and resets both
     * flags.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_face_animation_edit, this);
        faceDetectView = findViewById(R.id.face_detection);
        successView = findViewById(R.id.tv_detection_success);
        failureView = findViewById(R.id.tv_detection_failure);
        animating = false;
        detectionFound = false;
    }

    public FaceAnimationContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void startDetectAnimation(boolean success) {

        // Ignored while a run is in progress, so overlapping animations never start.
        if (animating) {
            return;
        }
        Log.e("FaceAnimationContainer", "do face detect animation!");
        animating = true;
        detectionFound = success;

        // After release faceDetectView is null, so the flags are set but no animation plays.
        if (faceDetectView != null) {
            faceDetectView.playDetectAnimation(new DetectAnimationCallback(this));
        }
    }

    public FaceAnimationContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    final void fadeOut(boolean isSuccess) {
        ObjectAnimator animLay = ObjectAnimator.ofFloat(faceDetectView, "alpha", 1f, 0f);
        // Only the label that matches the result fades, together with the detect view.
        ObjectAnimator animTV = ObjectAnimator.ofFloat(isSuccess ? successView : failureView, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animLay, animTV);
        // The fade starts 600 ms after start() and lasts 300 ms, so it ends about 900 ms later.
        animatorSet.setStartDelay(600);
        animatorSet.setDuration(300);
        animatorSet.addListener(new FadeEndListener(this));
        animatorSet.start();
    }

    final void postResult(final boolean success, int delay) {
        // The delay is in milliseconds and the runnable is posted on this view's message queue.
        postDelayed(new FadeOutRunnable(this, success), delay);
    }

    public void release() {
        // The children are removed before the detect view is released. faceDetectView is null
        // afterwards.
        removeAllViews();
        faceDetectView.release();
        faceDetectView = null;
    }
}
