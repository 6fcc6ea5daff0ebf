/*
 * Calls the view's isRecordable check when run.
 */
package com.cydelor.selfiecam.camera.render;

class ViewRefreshRunnable implements Runnable{
    final CameraView view;

    ViewRefreshRunnable(CameraView view) {
        this.view = view;
    }

    public void run() {
        view.isRecordable();
    }
}
