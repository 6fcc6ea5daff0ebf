/*
 * Applies edit parameters for coords on the view. Only when they were applied does it request a
 * surface render and post RenderCallbackRunnable to report the change state.
 */
package com.cydelor.selfiecam.edit;

class RenderRunnable implements Runnable {
    final EditView view;
    final int[] coords;

    RenderRunnable(EditView view, int[] coords) {
        this.view = view;
        this.coords = coords;
    }

    @Override
    public void run() {
        if (view.applyEditParams(coords)) {
            view.renderSurface.requestRender();
            view.post(new RenderCallbackRunnable(this));
        }
    }
}
