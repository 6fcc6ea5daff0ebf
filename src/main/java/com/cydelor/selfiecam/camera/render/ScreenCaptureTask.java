package com.cydelor.selfiecam.camera.render;

/**
 * Captures the frame on screen; when the camera is not ready the capture is reported as failed.
 */
class ScreenCaptureTask implements Runnable {
    final CameraView view;

    ScreenCaptureTask(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.captureCurrentFrame() && view.cameraListener != null) {
            view.cameraListener.onCaptureFinish(false);
        }
    }
}
