/*
 * Once the task runner reports it is ready, saves the edited image from the activity's image uri
 * into a new SaveTarget with no watermark. It then posts a success runnable carrying that target,
 * or a failure runnable, to the UI thread.
 */
package com.cydelor.selfiecam.edit;

import com.cydelor.selfiecam.common.util.TaskRunner;

class EditSaveCallback implements TaskRunner.ReadyCallback {

    final PicEditActivity activity;
    final BitmapCaptureCallback listener;

    EditSaveCallback(PicEditActivity activity, BitmapCaptureCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onReady() {
        SaveTarget target = new SaveTarget();
        if (activity.renderView.saveImageToHolder(activity.imageUri, target, null)) {
            activity.runOnUiThread(new SaveSuccessRunnable(this, target));
        } else {
            activity.runOnUiThread(new SaveFailureRunnable(this));
        }
    }
}
