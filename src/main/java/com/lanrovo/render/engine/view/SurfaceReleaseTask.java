/*
 * Posted by destroy before the render thread quits safely, it releases the engine once earlier
 * queued work has run.
 */
package com.lanrovo.render.engine.view;

class SurfaceReleaseTask implements Runnable {
    final RenderSurface mRenderSurface;

    SurfaceReleaseTask(RenderSurface renderSurface) {
        mRenderSurface = renderSurface;
    }

    @Override
    public void run() {
        mRenderSurface.releaseEngine();
    }
}
