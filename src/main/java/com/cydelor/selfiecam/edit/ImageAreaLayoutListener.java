package com.cydelor.selfiecam.edit;

import android.view.View;

/**
 * Listens to the render surface, whose bounds are the fitted picture, for EditRenderView.
 */
class ImageAreaLayoutListener implements View.OnLayoutChangeListener {
    final EditRenderView view;

    ImageAreaLayoutListener(EditRenderView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        view.onImageLayout(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
