package com.cydelor.selfiecam.widget;

import android.view.View;

/**
 * Keeps the layout's anchorRect equal to the anchor's bounds in its parent after every layout.
 */
class AnchorLayoutChangeListener implements View.OnLayoutChangeListener {
    final SeekBarLayout layout;

    AnchorLayoutChangeListener(SeekBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        layout.anchorRect.set(left, top, right, bottom);
    }
}
