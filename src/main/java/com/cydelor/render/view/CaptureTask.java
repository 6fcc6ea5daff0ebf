package com.cydelor.render.view;

import android.graphics.Bitmap;

import com.cydelor.render.callback.ToggleListener;

/**
 * Draws the image with its effects into dst and reports on the main thread.
 */
class CaptureTask implements Runnable {
    final EditRenderView view;
    final Bitmap dst;
    final ToggleListener listener;

    CaptureTask(EditRenderView view, Bitmap dst, ToggleListener listener) {
        this.view = view;
        this.dst = dst;
        this.listener = listener;
    }

    @Override
    public void run() {
        view.getEngine().render();
        view.getEngine().readPixels(dst);
        if (listener != null) {
            view.getUiHandler().post(new ToggleNotifyTask(listener));
        }
    }
}
