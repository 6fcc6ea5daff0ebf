/*
 * Posted by requestRender as the surface's single render task, it runs one render pass on the
 * render thread.
 */
package com.lanrovo.render.engine.view;

class RenderPassTask implements Runnable {
    final RenderSurface mRenderSurface;

    RenderPassTask(RenderSurface renderSurface) {
        mRenderSurface = renderSurface;
    }

    @Override
    public void run() {
        mRenderSurface.renderPass();
    }
}
