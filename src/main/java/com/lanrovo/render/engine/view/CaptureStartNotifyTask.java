/*
 * Posted by CaptureStartTask to the main thread once the capture flags are set, it tells the
 * capture listener that a capture began.
 */
package com.lanrovo.render.engine.view;

class CaptureStartNotifyTask implements Runnable {
    final CaptureStartTask mTask;

    CaptureStartNotifyTask(CaptureStartTask task) {
        mTask = task;
    }

    @Override
    public void run() {
        RenderSurface.FrameCaptureListener listener = mTask.mRenderSurface.getFrameCaptureListener();
        if (null != listener) {
            listener.onRequestCapture();
        }
    }
}
