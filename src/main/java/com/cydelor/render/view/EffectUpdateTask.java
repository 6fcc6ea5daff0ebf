/*
 * Render-thread task that pushes one effect's parameters through the engine, where unknown handles
 * are ignored.
 */
package com.cydelor.render.view;

class EffectUpdateTask implements Runnable {
    final EditRenderView view;
    final int handle;

    EffectUpdateTask(EditRenderView view, int handle) {
        this.view = view;
        this.handle = handle;
    }

    @Override
    public void run() {
        view.getEngine().updateEffect(handle);
    }
}
