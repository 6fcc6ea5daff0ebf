/*
 * Turns touch gesture deltas into pan, zoom and rotation of the feature's render parameters, then
 * pushes them to the render view and asks for a redraw. A move gesture changes transX and transY,
 * and any other gesture changes scale and rotation. Both paths clamp their values and then share
 * the same normalisation before rendering.
 */
package com.cydelor.selfiecam.widget;

import android.util.Log;

import com.cydelor.selfiecam.menu.atmosphere.AtmosphereTouch;

/** 画布触摸 */
class AtmosphereTouchListener
    implements AtmosphereTouch.AtmosphereTouchCallback {
  final AtmosphereFeature feature;

  AtmosphereTouchListener(AtmosphereFeature feature) {
    this.feature = feature;
  }

  @Override
  public void onTouchDelta(boolean isMove, float x, float y, float zoom, float rotation) {
    // Without a loaded resource the gesture is dropped, and no parameter or render update happens.
    if (!feature.hasResource()) {
      return;
    }
    Log.e(
            "AtmosphereFeature",
            "onUpdate: transX="
                    + x
                    + ", transY="
                    + y
                    + ", scale="
                    + zoom
                    + ", degree="
                    + rotation);
    if (isMove) {
      // 灵敏度0.6
      feature.transX += 0.6f * x;
      // The y delta is subtracted, so vertical drags move transY opposite to the sign of y, while
      // transX follows x.
      feature.transY -= 0.6f * y;

      // Each offset is clamped to plus or minus the target area's size; for a width of 1000, a
      // transX of 1200 becomes 1000 and -1300 becomes -1000.
      if (Math.abs(feature.transX) >= feature.targetArea.width()) {
        feature.transX = feature.transX > 0 ? 1.0f * feature.targetArea.width() : -feature.targetArea.width();
      }

      if (Math.abs(feature.transY) >= feature.targetArea.height()) {
        feature.transY = feature.transY > 0 ? 1.0f * feature.targetArea.height() : -feature.targetArea.height();
      }
      Log.e("AtmosphereFeature", "onUpdate. after. mX=" + feature.transX + ", mY=" + feature.transY);
    } else {
      // 缩放放大速度
      feature.scale += zoom * 0.2f / 100.0f;
      feature.rotate -= rotation;

      // Scale is kept within 0.1 to 5; for example, a zoom delta of 100 adds 0.2, so a scale of
      // 1.0 becomes 1.2.
      if (feature.scale < 0.1) {
        feature.scale = 0.1f;
      }

      if (feature.scale > 5f) {
        feature.scale = 5.0f;
      }
    }
    // Same fields as setTouchParameters.
    feature.renderParam.rotate = feature.rotate;
    // transX 0 gives -2, half the width gives 0, the full width gives 2; transY follows the same
    // rule.
    feature.renderParam.transX = (feature.transX / feature.targetArea.width() * 100 - 50) / 25.0f;
    feature.renderParam.transY = (feature.transY / feature.targetArea.height() * 100 - 50) / 25.0f;
    feature.renderParam.scale = feature.scale;
    feature.renderView.updateParam(feature.renderHandle);
    feature.renderView.requestRender();
  }
}
