package com.lanrovo.render.engine.view;

class ListenerNotifyTask implements Runnable {
    final RenderStopTask mTask;

    ListenerNotifyTask(RenderStopTask task) {
        mTask = task;
    }

    @Override
    public void run() {
        // get() may return null, so the target is read once and checked.
        RenderSurface.FrameCaptureListener listener = null == mTask.mRenderSurface.frameCaptureListenerRef
                ? null : mTask.mRenderSurface.frameCaptureListenerRef.get();
        if (null != listener) {
            listener.onCancelCapture();
        }
    }
}
