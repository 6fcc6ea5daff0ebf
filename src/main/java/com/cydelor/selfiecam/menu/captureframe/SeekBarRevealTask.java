package com.cydelor.selfiecam.menu.captureframe;

import android.view.View;

import com.cydelor.selfiecam.widget.SeekBarLayout;

/**
 * Shows the seek bar at its middle position and asks for the picture's first set-up.
 */
class SeekBarRevealTask implements Runnable {

    final CaptureVirtualMenu menu;

    SeekBarRevealTask(CaptureVirtualMenu menu) {
        this.menu = menu;
    }

    /**
     * The request runs even when the seek bar is absent; only the reveal is skipped on
     * null.
     */
    @Override
    public void run() {
        SeekBarLayout seekBarLayout = menu.seekBarLayout;
        if (seekBarLayout != null) {
            seekBarLayout.setProgress(50, false);
            seekBarLayout.setVisibility(View.VISIBLE);
        }
        menu.requestInit();
    }
}
