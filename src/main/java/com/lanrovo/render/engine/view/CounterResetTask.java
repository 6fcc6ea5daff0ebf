/*
 * Zeroes the surface's capture frame counter, but only while a capture is running; otherwise it
 * does nothing.
 */
package com.lanrovo.render.engine.view;

class CounterResetTask implements Runnable {
    final RenderSurface mRenderSurface;

    CounterResetTask(RenderSurface renderSurface) {
        mRenderSurface = renderSurface;
    }

    @Override
    public void run() {
        if (!mRenderSurface.capturing) {
            return;
        }
        mRenderSurface.captureFrameCount = 0;
    }
}
