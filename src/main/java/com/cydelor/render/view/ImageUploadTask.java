/*
 * Passes a bitmap to the view's engine when the task runs.
 */
package com.cydelor.render.view;

import android.graphics.Bitmap;

class ImageUploadTask implements Runnable {
    final EditRenderView view;
    final Bitmap bitmap;

    ImageUploadTask(EditRenderView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Skips a null bitmap or one recycled before the task ran.
        if (bitmap != null && !bitmap.isRecycled()) {
            view.getEngine().setImage(bitmap);
        }
    }
}
