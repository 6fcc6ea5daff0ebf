package com.cydelor.selfiecam.widget;

import android.graphics.Rect;

import com.cydelor.selfiecam.edit.EditRenderView;

/**
 * Hands the picture's area in the editor to the virtual feature, whose canvas is laid over it.
 */
class VirtualImageAreaListener implements EditRenderView.OnImageAreaListener {
    final VirtualFeature feature;

    VirtualImageAreaListener(VirtualFeature feature) {
        this.feature = feature;
    }

    @Override
    public void onImageAreaChanged(Rect area) {
        feature.setVisibleArea(area);
    }
}
