/*
 * Only user drags reach onProgressChanged, so progress set from code does not resend the rubber
 * size. Touch start and touch end both report the bar's current position through
 * onTrackingChanged, which applies the level on release.
 */
package com.cydelor.selfiecam.menu.captureframe;

import android.widget.SeekBar;

/**
 * Hands the seek bar of the virtual background menu to the menu.
 */
class VirtualSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CaptureVirtualMenu menu;

    VirtualSeekBarListener(CaptureVirtualMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            menu.onProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        menu.onTrackingChanged(true, seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        menu.onTrackingChanged(false, seekBar.getProgress());
    }
}
