/*
 * Posts a ReplaceDoneRunnable to the view, which clears the view's bitmap-replacing flag there.
 */
package com.cydelor.selfiecam.camera.render;

class ReplaceBitmapRunnable implements Runnable {
    final CameraView view;

    ReplaceBitmapRunnable(CameraView view) {
        this.view = view;
    }

    public void run() {
        view.post(new ReplaceDoneRunnable(this));
    }
}
