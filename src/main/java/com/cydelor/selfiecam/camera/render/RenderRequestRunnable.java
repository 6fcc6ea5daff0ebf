/*
 * Runs a wrapped task and then asks the view's render surface to render, so the task's change gets
 * drawn.
 */
package com.cydelor.selfiecam.camera.render;

class RenderRequestRunnable implements Runnable {
    final CameraView view;
    final Runnable runnable;

    RenderRequestRunnable(CameraView view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    public void run() {
        runnable.run();
        view.renderSurface.requestRender();
    }
}
