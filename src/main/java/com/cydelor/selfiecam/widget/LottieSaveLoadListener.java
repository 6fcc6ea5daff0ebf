/*
 * Moves a single Lottie composition load for the save animation into a SettableFuture, so the
 * loads can be awaited as futures.
 */
package com.cydelor.selfiecam.widget;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.google.common.util.concurrent.SettableFuture;

class LottieSaveLoadListener implements LottieListener<LottieComposition> {
    final LottieSaveAnimation animation;
    final SettableFuture future;
    LottieSaveLoadListener(LottieSaveAnimation animation, SettableFuture future) {
        this.animation = animation;
        this.future = future;
    }
    @Override
    public void onResult(LottieComposition result) {
        // Completes the future with the loaded composition.
        future.set(result);
    }
}
