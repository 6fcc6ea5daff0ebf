package com.cydelor.selfiecam.widget;

/**
 * Runs once the player has prepared the clip; the camera preview is hidden from then on.
 */
class VideoPrepareListener implements Runnable {
    final VideoFeature feature;

    VideoPrepareListener(VideoFeature feature) {
        this.feature = feature;
    }

    @Override
    public void run() {
        feature.removeCallbacks(feature.hideTask);
        feature.post(feature.hideTask);
    }
}
