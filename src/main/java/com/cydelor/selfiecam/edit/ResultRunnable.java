/*
 * Applies the result of atmosphere processing on the UI thread. For a non-null bitmap it keeps the
 * editor manager alive and hands the bitmap to the render view, which takes ownership of it. It
 * then reports success to the current menu, finishes the feature, saves the bitmap and deletes the
 * file at the feature's image path. A null bitmap only reports failure to the menu, and the
 * progress indicator is hidden in both cases.
 */
package com.cydelor.selfiecam.edit;

import android.graphics.Bitmap;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.util.ProgressHelper;
import com.cydelor.selfiecam.menu.atmosphere.AtmosphereMenu;

class ResultRunnable implements Runnable {

    final BitmapCallback callback;
    final Bitmap bitmap;

    ResultRunnable(BitmapCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            callback.activity.editorManager.setKeepAlive(true);
            callback.activity.renderView.setEditBitmap(bitmap);

            ((AtmosphereMenu)callback.activity.currentMenu).onSaveResult(true);
            callback.activity.atmosphereFeature.finishProcessing();
            // A failed save only shows a toast; the bitmap stays shown and the file is still
            // deleted.
            if (!callback.activity.saveBitmap(bitmap)) {
                ToastUtil.show(callback.activity, R.string.file_save_failed);
            }
            FileUtils.deleteFile(callback.activity.atmosphereFeature.getImagePath());
        } else {
            ((AtmosphereMenu)callback.activity.currentMenu).onSaveResult(false);
        }
        ProgressHelper.hide();
    }
}
