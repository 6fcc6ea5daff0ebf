package com.lanrovo.render.engine.view;

class CaptureCancelNotifyTask implements Runnable {
    final CaptureStopTask mTask;

    CaptureCancelNotifyTask(CaptureStopTask task) {
        mTask = task;
    }

    @Override
    public void run() {
        // The listener may be gone, so it is read once and checked.
        RenderSurface.FrameCaptureListener listener = mTask.mRenderSurface.getFrameCaptureListener();
        if (null != listener) {
            listener.onCancelCapture();
        }
    }
}
