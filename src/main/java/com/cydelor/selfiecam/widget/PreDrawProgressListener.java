package com.cydelor.selfiecam.widget;

import android.view.ViewTreeObserver;

/**
 * One-shot: places the progress label once the seek bar has a width, just before it is drawn.
 */
class PreDrawProgressListener implements ViewTreeObserver.OnPreDrawListener {
    final SeekBarLayout layout;
    final int progress;

    PreDrawProgressListener(SeekBarLayout layout, int progress) {
        this.layout = layout;
        this.progress = progress;
    }

    @Override
    public boolean onPreDraw() {
        layout.seekBar.getViewTreeObserver().removeOnPreDrawListener(this);
        layout.setProgressTextTranslation(progress);
        return true;
    }
}
