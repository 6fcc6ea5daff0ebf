/*
 * Queued on the render thread by releaseCapturedFrame, it drops the frame kept by the last
 * capture, unless a capture is still running.
 */
package com.lanrovo.render.engine.view;

class CapturedFrameReleaseTask implements Runnable {
    final RenderSurface mRenderSurface;

    CapturedFrameReleaseTask(RenderSurface renderSurface) {
        mRenderSurface = renderSurface;
    }

    @Override
    public void run() {
        // A capture still running keeps its frame.
        if (!mRenderSurface.capturing) {
            mRenderSurface.savedFrame = null;
        }
    }
}
