package com.cydelor.selfiecam.widget;

/**
 * Shows the raw progress value as the label.
 */
class DefaultProgressTransformer implements SeekBarLayout.ProgressTransformer {
    final SeekBarLayout layout;

    DefaultProgressTransformer(SeekBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public String format(int progress) {
        return String.valueOf(progress);
    }
}
