package com.cydelor.selfiecam.widget;

import android.view.View;

/**
 * Hides the camera preview behind a playing clip. resetVideoView cancels it and shows the
 * preview again.
 */
class VideoHideTask implements Runnable {
    final VideoFeature feature;

    VideoHideTask(VideoFeature feature) {
        this.feature = feature;
    }

    @Override
    public void run() {
        if (feature.cameraView != null && VideoFeature.isVisibleView(feature.getVideoView())) {
            feature.cameraView.setVisibility(View.INVISIBLE);
        }
    }
}
