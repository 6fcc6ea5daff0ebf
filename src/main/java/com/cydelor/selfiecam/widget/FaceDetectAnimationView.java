/*
 * Shows a Lottie scan animation that loads from assets in the background and plays once per
 * request. init hands the load result to FaceDetectLoadListener together with compositionFuture,
 * and FaceDetectEnableCallback runs once that future settles. The enabled flag acts as the gate:
 * playDetectAnimation plays only while it is set, and clears it for the length of one play. After
 * release the view holds no animation, so every later request just runs its end action.
 */
package com.cydelor.selfiecam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Collections;

/**
 * Plays the face-detection scan animation. The view stays disabled until the animation has loaded
 * and while it plays.
 */
public class FaceDetectAnimationView extends FrameLayout {
    private static final String ANIM_FACE_DETECT = "lottie/face/face_detect.json";

    private LottieAnimationView lottieView;
    private final SettableFuture<LottieComposition> compositionFuture = SettableFuture.create();

    public FaceDetectAnimationView(@NonNull Context context) {
        super(context);
        init();
    }

    public FaceDetectAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaceDetectAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        lottieView = new LottieAnimationView(getContext());
        addView(lottieView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Until the load callback runs, a play request skips the animation and runs its endAction
        // at once.
        setEnabled(false);
        setClickable(false);
        LottieCompositionFactory.fromAsset(getContext(), ANIM_FACE_DETECT)
                .addListener(new FaceDetectLoadListener(this, compositionFuture));
        // successfulAsList completes whether the load succeeds or fails, so the callback runs
        // either way, on the thread that settles the future.
        Futures.addCallback(Futures.successfulAsList(Collections.singletonList(compositionFuture)),
                new FaceDetectEnableCallback(this), MoreExecutors.directExecutor());
    }

    /**
     * Plays the animation once, then runs endAction. Before the animation has loaded, or while it
     * is already playing, endAction runs at once so the caller can go on showing the result.
     */
    public void playDetectAnimation(Runnable endAction) {
        if (!isEnabled() || lottieView == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // Cleared for the play, so a second request arriving meanwhile runs its endAction at once.
        setEnabled(false);
        setAlpha(1f);
        lottieView.setComposition(Futures.getUnchecked(compositionFuture));
        lottieView.setRepeatCount(0);
        lottieView.addAnimatorListener(new FaceDetectAnimationEndListener(this, lottieView, endAction));
        lottieView.playAnimation();
    }

    public void release() {
        if (lottieView != null) {
            // Listeners go before the cancel so the pending end listener does not run its
            // endAction.
            lottieView.removeAllAnimatorListeners();
            lottieView.cancelAnimation();
            removeView(lottieView);
            lottieView = null;
        }
    }
}
