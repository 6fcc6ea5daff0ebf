/*
 * Future callback that makes the face-detect view usable once a list of Lottie compositions has
 * loaded, by turning on both its enabled and its clickable state.
 */
package com.cydelor.selfiecam.widget;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.google.common.util.concurrent.FutureCallback;

import java.util.List;

class FaceDetectEnableCallback implements FutureCallback<List<LottieComposition>> {
    final FaceDetectAnimationView view;
    FaceDetectEnableCallback(FaceDetectAnimationView view) {
        this.view = view;
    }
    @Override
    public void onSuccess(@Nullable List<LottieComposition> result) {
        view.setEnabled(true);
        view.setClickable(true);
    }
    @Override
    public void onFailure(Throwable t) { }
}
