/*
 * Tells the FilterView's surface listener that its surface is ready, and does nothing when no
 * listener is set.
 */
package com.lanrovo.render.engine.view;

class RenderStartedTask implements Runnable {
    final FilterView view;

    RenderStartedTask(FilterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.surfaceListener != null) {
            view.surfaceListener.onSurfaceReady();
        }
    }
}
