/*
 * Moves a single Lottie composition load result into a SettableFuture, so the face-detect view's
 * load can be awaited as a future.
 */
package com.cydelor.selfiecam.widget;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.google.common.util.concurrent.SettableFuture;

class FaceDetectLoadListener implements LottieListener<LottieComposition> {
    final FaceDetectAnimationView view;
    final SettableFuture future;
    FaceDetectLoadListener(FaceDetectAnimationView view, SettableFuture future) {
        this.view = view;
        this.future = future;
    }
    @Override
    public void onResult(LottieComposition result) {
        // Completes the future with the loaded composition.
        future.set(result);
    }
}
