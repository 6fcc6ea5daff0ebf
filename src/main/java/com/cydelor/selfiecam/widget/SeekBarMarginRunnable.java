package com.cydelor.selfiecam.widget;

/**
 * Runs after a margin change has been laid out: the track width changed, so the progress label is
 * placed over the thumb again.
 */
class SeekBarMarginRunnable implements Runnable {
    final SeekBarLayout layout;

    SeekBarMarginRunnable(SeekBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setProgressTextTranslation(layout.getProgress());
    }
}
