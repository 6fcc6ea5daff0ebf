/*
 * Runnable that hides the feature's edit view with INVISIBLE, which keeps its layout space, but
 * only when the edit view exists and the render view is visible.
 */
package com.cydelor.selfiecam.widget;

import android.view.View;

/** 隐藏画布 */
class AtmosphereHideTask
    implements Runnable {
  final AtmosphereFeature feature;

  AtmosphereHideTask(AtmosphereFeature feature) {
    this.feature = feature;
  }

  @Override
  public void run() {
    if (null != feature.editView && AtmosphereFeature.isVisible(feature.renderView)) {
      feature.editView.setVisibility(View.INVISIBLE);
    }
  }
}
