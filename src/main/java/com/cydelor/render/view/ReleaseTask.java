/*
 * Defers releasing the view's engine until whoever holds this Runnable runs it.
 */
package com.cydelor.render.view;

class ReleaseTask implements Runnable {
    final EditRenderView view;

    ReleaseTask(EditRenderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.releaseEngine();
    }
}
