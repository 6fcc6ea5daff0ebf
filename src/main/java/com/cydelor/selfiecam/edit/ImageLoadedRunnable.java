/*
 * Completes an image load on the activity. It always hides the progress indicator first. A
 * non-null bitmap is installed into the render view; a null one shows the messageResId toast and
 * finishes with RESULT_CANCELED.
 */
package com.cydelor.selfiecam.edit;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.util.ProgressHelper;

class ImageLoadedRunnable implements Runnable {
    final PicEditActivity activity;
    final Bitmap bitmap;
    final int messageResId;

    ImageLoadedRunnable(PicEditActivity activity, Bitmap bitmap, int messageResId) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        ProgressHelper.hide();
        // The progress indicator is already hidden, so it is dismissed even when the activity is
        // finishing.
        if (activity.isFinishing()) {
            return;
        }

        if (bitmap != null) { // 图片正常加载了
            AppLogger.debug("PicEditActivity", "图片加载完成了！");
            // The render view is reset before the listener and the new image are set.
            activity.renderView.reset();
            activity.renderView.setOnImageEditListener(activity.renderListener);
            activity.renderView.setImage(bitmap);
            return;
        }

        ToastUtil.show(activity, messageResId);
        activity.finishWithCode(Activity.RESULT_CANCELED);
    }
}
