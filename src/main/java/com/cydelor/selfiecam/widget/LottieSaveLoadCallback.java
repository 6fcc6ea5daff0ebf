/*
 * Receives the combined result of loading the save animation's compositions. On success it hands
 * control to onCompositionsLoaded, and on failure it only clears the loading flag.
 */
package com.cydelor.selfiecam.widget;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.google.common.util.concurrent.FutureCallback;

import java.util.List;

class LottieSaveLoadCallback implements FutureCallback<List<LottieComposition>> {
    final LottieSaveAnimation animation;
    LottieSaveLoadCallback(LottieSaveAnimation animation) {
        this.animation = animation;
    }
    @Override
    public void onSuccess(@Nullable List<LottieComposition> result) {
        animation.onCompositionsLoaded();
    }
    @Override
    public void onFailure(Throwable t) {
        // No composition is applied on failure; only the in-progress flag is reset.
        animation.loading = false;
    }
}
