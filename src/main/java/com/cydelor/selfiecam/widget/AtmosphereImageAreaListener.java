package com.cydelor.selfiecam.widget;

import android.graphics.Rect;

import com.cydelor.selfiecam.edit.EditRenderView;

/**
 * Hands the picture's area in the editor to the atmosphere feature, whose render view is laid
 * over it.
 */
class AtmosphereImageAreaListener implements EditRenderView.OnImageAreaListener {
    final AtmosphereFeature feature;

    AtmosphereImageAreaListener(AtmosphereFeature feature) {
        this.feature = feature;
    }

    @Override
    public void onImageAreaChanged(Rect area) {
        feature.setVisibleArea(area);
    }
}
