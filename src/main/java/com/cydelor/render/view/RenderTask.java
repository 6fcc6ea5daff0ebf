/*
 * Defers a render of the view until run; redraw is passed through unchanged to render.
 */
package com.cydelor.render.view;

class RenderTask implements Runnable {
    final EditRenderView view;
    final boolean redraw;

    RenderTask(EditRenderView view, boolean redraw) {
        this.view = view;
        this.redraw = redraw;
    }

    @Override
    public void run() {
        view.render(redraw);
    }
}
