package com.lanrovo.render.engine.view;

class ListenerNotifyTask implements Runnable {
    final RenderStopTask mTask;

    ListenerNotifyTask(RenderStopTask task) {
        mTask = task;
    }

    @Override
    public void run() {
        // get() may return null, so both the reference and its target are checked.
        if (null != mTask.mRenderSurface.frameCaptureListenerRef && null != mTask.mRenderSurface.frameCaptureListenerRef.get()) {
            mTask.mRenderSurface.frameCaptureListenerRef.get().onCancelCapture();
        }
    }
}
