/*
 * Ends a capture by clearing the capture and force-render flags and the frame counter, flushing
 * the engine when one exists, then posting a cancel notice to the UI handler.
 */
package com.lanrovo.render.engine.view;

class CaptureStopTask implements Runnable {
    final RenderSurface mRenderSurface;

    CaptureStopTask(RenderSurface renderSurface) {
        mRenderSurface = renderSurface;
    }

    @Override
    public void run() {
        synchronized (this) {
            mRenderSurface.capturing = false;
            mRenderSurface.forceRender = false;
            mRenderSurface.captureFrameCount = 0;

            if (null != mRenderSurface.engine) {
                mRenderSurface.engine.flush();
            }
            mRenderSurface.uiHandler.post(new CaptureCancelNotifyTask(this));
        }
    }
}
