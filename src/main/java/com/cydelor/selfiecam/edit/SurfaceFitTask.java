package com.cydelor.selfiecam.edit;

/**
 * Fits the picture to the render view's new size after the layout pass that reported it.
 */
class SurfaceFitTask implements Runnable {
    final EditRenderView view;
    final int width;
    final int height;

    SurfaceFitTask(EditRenderView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        view.fitSurface(width, height);
    }
}
