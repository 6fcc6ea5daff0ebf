/*
 * Outside a capture, drops the pending image and clears the engine's frame data with null buffers
 * and zero sizes; during a capture it does nothing.
 */
package com.lanrovo.render.engine.view;

class EngineResetTask implements Runnable {
    final RenderSurface mRenderSurface;

    EngineResetTask(RenderSurface renderSurface) {
        mRenderSurface = renderSurface;
    }

    @Override
    public void run() {
        if (mRenderSurface.capturing) {
            return;
        }
        mRenderSurface.pendingImage = null;
        if (null != mRenderSurface.engine) {
            mRenderSurface.engine.setFrameData(null, 0, 0, null, null, null, null, null, null, 0);
        }
    }
}
