/*
 * Handles the bitmap requested for the atmosphere menu item. A null bitmap only shows the
 * low-memory toast. Otherwise the activity is marked uninterruptible, the bitmap joins the cached
 * copies, the atmosphere view gets the image rectangle and the bitmap, and the activity then
 * applies the effect for the stored menu id.
 */
package com.cydelor.selfiecam.edit;

import android.graphics.Bitmap;
import android.util.Log;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;

/** Receives the captured bitmap and shows it in the atmosphere feature view */
class AtmosphereBitmapListener implements BitmapCaptureCallback<Bitmap> {

    final MenuItemClickHandler handler;

    /**
     * Clock time taken just before the capture request; used only to log how long the capture
     * took.
     */
    final long startTime;

    final int menuId;

    AtmosphereBitmapListener(MenuItemClickHandler handler, long startTime, int menuId) {
        this.handler = handler;
        this.startTime = startTime;
        this.menuId = menuId;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        Log.e("PicEditActivity", "Atmosphere bitmap=" + bitmap);
        if (bitmap == null) {
            ToastUtil.show(handler.activity, R.string.no_memory_tips);
        } else {
            handler.activity.uninterruptible = true;
            // Recycled with the other feature copies when the feature is cancelled or replaced.
            handler.activity.cachedBitmaps.add(bitmap);
            handler.activity.atmosphereFeature.setImageRect(handler.activity.imageRect);
            handler.activity.atmosphereFeature.setImage(bitmap);
            Log.e("PicEditActivity", "transfer done. elapse=" + (System.currentTimeMillis() - startTime) + "ms.");
            // Runs last, after the view already holds the bitmap and its rectangle.
            handler.activity.handleEffectItemId(menuId);
        }
    }
}
