/*
 * Guava FutureCallback for loading Lottie compositions: on success it makes the RecordView enabled
 * and clickable, and on failure it leaves the view as it was.
 */
package com.cydelor.selfiecam.widget;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.google.common.util.concurrent.FutureCallback;

import java.util.List;

// Callback of loading lottie composition.
class RecordLoadCallback implements FutureCallback<List<LottieComposition>> {

    final RecordView recordView;

    RecordLoadCallback(RecordView view) {
        this.recordView = view;
    }

    @Override
    public void onSuccess(@Nullable List<LottieComposition> result) {
        // The loaded list itself is ignored; success only unlocks the view for interaction.
        recordView.setEnabled(true);
        recordView.setClickable(true);
    }

    @Override
    public void onFailure(Throwable t) {
        // Nothing to do.
    }
}
