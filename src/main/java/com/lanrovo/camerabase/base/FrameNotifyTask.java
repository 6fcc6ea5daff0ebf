/*
 * Delivers one preview frame to the controller's frame listener, on the main thread when posted
 * through runOnMain: first it signals that a frame is available, then it passes the bytes and
 * size.
 */
package com.lanrovo.camerabase.base;

class FrameNotifyTask implements Runnable {
    final CameraController controller;
    final byte[] data;
    final int width;
    final int height;

    FrameNotifyTask(CameraController controller, byte[] data, int width, int height) {
        this.controller = controller;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        controller.frameListener.onFrameAvailable();
        controller.frameListener.onPreviewFrame(data, width, height);
    }
}
