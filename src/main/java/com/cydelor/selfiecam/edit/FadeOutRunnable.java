/*
 * Picks the success or failure label of the container, makes it fully opaque and visible, then
 * asks the container to fade it out for that same result.
 */
package com.cydelor.selfiecam.edit;

import android.view.View;

/**
 * Shows the label for the detection result, then starts its fade.
 */
class FadeOutRunnable implements Runnable {
    final FaceAnimationContainer container;
    final boolean success;

    FadeOutRunnable(FaceAnimationContainer container, boolean success) {
        this.container = container;
        this.success = success;
    }

    @Override
    public void run() {
        View label = success ? container.successView : container.failureView;
        // Alpha is set back to 1 so the label starts opaque, whatever alpha it was left at before.
        label.setAlpha(1f);
        label.setVisibility(View.VISIBLE);
        container.fadeOut(success);
    }
}
