/*
 * Delivers a captured bitmap to an edit callback according to a toggle: a pressed toggle passes
 * the bitmap and a released toggle passes null.
 */
package com.cydelor.selfiecam.widget;

import android.graphics.Bitmap;

import com.cydelor.render.callback.ToggleListener;
import com.cydelor.selfiecam.edit.BitmapCaptureCallback;

class AtmosphereBitmapCallback implements ToggleListener {
  final AtmosphereFeature feature;
  final BitmapCaptureCallback editCallback;
  final Bitmap bitmap;

  AtmosphereBitmapCallback(
          AtmosphereFeature feature, BitmapCaptureCallback editCallback, Bitmap bitmap) {
    this.feature = feature;
    this.editCallback = editCallback;
    this.bitmap = bitmap;
  }

  @Override
  public void onToggle(boolean pressed) {
    if (editCallback != null) {
      // A release sends null instead of the bitmap, so the receiver must accept a null result;
      // without a callback the toggle is ignored.
      editCallback.onResult(pressed ? bitmap : null);
    }
  }
}
