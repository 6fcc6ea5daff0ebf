package com.cydelor.selfiecam.widget;

import android.widget.SeekBar;

/**
 * The seek bar's own listener: updates the label with each change and forwards every callback to
 * the listener set on the layout, if any.
 */
class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    final SeekBarLayout layout;

    SeekBarChangeHandler(SeekBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // showText true updates only the label; the bar already stands at progress.
        layout.setProgress(progress, true);
        if (layout.seekBarChangeListener != null) {
            layout.seekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (layout.seekBarChangeListener != null) {
            layout.seekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (layout.seekBarChangeListener != null) {
            layout.seekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }
}
