/*
 * Starts a frame capture: it sets the surface's capture flags, zeroes the frame counter, asks for
 * a render and posts a start notice to the UI handler.
 */
package com.lanrovo.render.engine.view;

class CaptureStartTask implements Runnable {
    final RenderSurface mRenderSurface;
    final boolean forceRender;
    final boolean forceCapture;

    CaptureStartTask(RenderSurface renderSurface,
                    boolean forceRender,
                    boolean forceCapture) {
        mRenderSurface = renderSurface;
        this.forceRender = forceRender;
        this.forceCapture = forceCapture;
    }

    @Override
    public void run() {
        // A capture that is already running is left alone, so a second start does not reset the
        // counter or the force flags.
        if (mRenderSurface.capturing) {
            return;
        }
        synchronized (this) {
            mRenderSurface.capturing = true;
            mRenderSurface.forceRender = forceRender;
            mRenderSurface.forceCapture = forceCapture;
            mRenderSurface.captureFrameCount = 0;
            mRenderSurface.requestRender();
            mRenderSurface.uiHandler.post(new CaptureStartNotifyTask(this));
        }
    }
}
