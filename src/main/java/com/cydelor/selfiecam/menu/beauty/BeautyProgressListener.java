/*
 * Forwards each slider progress change to BeautyMenu.applyProgress, whether the user or code
 * caused it; fromUser is ignored.
 */
package com.cydelor.selfiecam.menu.beauty;

import android.widget.SeekBar;

import com.cydelor.selfiecam.widget.SeekBarLayout;

class BeautyProgressListener extends SeekBarLayout.NoOpSeekBarListener {

    final BeautyMenu menu;

    BeautyProgressListener(BeautyMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        menu.applyProgress(progress);
    }
}
