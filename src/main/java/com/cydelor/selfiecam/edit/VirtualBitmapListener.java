package com.cydelor.selfiecam.edit;

import android.graphics.Bitmap;
import android.util.Log;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;

/** Receives the captured bitmap and shows it in the virtual feature view */
class VirtualBitmapListener implements BitmapCaptureCallback<Bitmap> {

    final MenuItemClickHandler handler;

    final long startTime;

    final int menuId;

    VirtualBitmapListener(MenuItemClickHandler handler, long startTime, int menuId) {
        this.handler = handler;
        this.startTime = startTime;
        this.menuId = menuId;
    }

    /**
     * A null bitmap only shows the memory toast, and the feature view stays visible from the
     * click.
     */
    @Override
    public void onResult(Bitmap bitmap) {
        Log.e("PicEditActivity", "Virtual bitmap=" + bitmap);
        if (bitmap == null) {
            ToastUtil.show(handler.activity, R.string.no_memory_tips);
        } else {
            handler.activity.uninterruptible = true;
            // Recycled with the other feature copies when the feature is cancelled or replaced.
            handler.activity.cachedBitmaps.add(bitmap);
            // Old state is cleared before the new image; the effect runs last.
            handler.activity.virtualFeature.reset();
            handler.activity.virtualFeature.setImage(bitmap);
            Log.e("PicEditActivity", "transfer done. elapse=" + (System.currentTimeMillis() - startTime) + "ms.");
            handler.activity.handleEffectItemId(menuId);
        }
    }
}
