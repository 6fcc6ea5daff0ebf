/*
 * Starts a still capture. It saves the current preview rotation on the view, asks the controller
 * to capture, and marks the view as unable to capture. An exception is logged and reported as a
 * failed capture, and with no controller nothing happens.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.common.utils.AppLogger;

class TakePictureRunnable implements Runnable {

    final CameraView view;

    TakePictureRunnable(CameraView view) {
        this.view = view;
    }

    public void run() {
        if (view.cameraController != null) {
            try {
                view.previewRotation = view.getPreviewRotation();
                view.cameraController.capturePicture();
                // Reached only when capturePicture did not throw.
                view.canCapture = false;
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.error("CameraView", "takePicture exception :");
                if (view.cameraListener != null) {
                    view.cameraListener.onCaptureFinish(false);
                }
            }
        }
    }
}
