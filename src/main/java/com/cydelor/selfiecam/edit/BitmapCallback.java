/*
 * Moves a bitmap result onto the activity's UI thread by posting a ResultRunnable, which treats a
 * null bitmap as failure.
 */
package com.cydelor.selfiecam.edit;

import android.graphics.Bitmap;

class BitmapCallback implements BitmapCaptureCallback<Bitmap> {

    final PicEditActivity activity;

    BitmapCallback(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        activity.runOnUiThread(new ResultRunnable(this, bitmap));
    }
}
