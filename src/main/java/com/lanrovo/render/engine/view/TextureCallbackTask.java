/*
 * Reports a finished frame save to the capture listener on the UI thread, giving the saved file
 * path, or null when no output texture was read.
 */
package com.lanrovo.render.engine.view;

import com.cydelor.mediabridgelib.gles.Texture;

class TextureCallbackTask implements Runnable {
    final Texture mTexture;
    final FrameSaveTask mTask;

    TextureCallbackTask(FrameSaveTask task, Texture result) {
        mTask = task;
        mTexture = result;
    }

    @Override
    public void run() {
        // The listener is read once and checked, since it may be unset.
        RenderSurface.FrameCaptureListener listener = mTask.mRenderSurface.getFrameCaptureListener();
        if (null != listener) {
            // if result not null, callback with the file path;
            listener.onFrameSaved((null == mTexture) ? null : mTask.path);
        }
    }
}
