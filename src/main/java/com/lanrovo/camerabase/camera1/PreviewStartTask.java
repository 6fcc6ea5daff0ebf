package com.lanrovo.camerabase.camera1;

/**
 * Starts the preview of a camera just opened, unless it was closed or reopened meanwhile.
 */
class PreviewStartTask implements Runnable {
    final Camera1Imp imp;
    final CameraManager.CameraHandle camera;

    PreviewStartTask(Camera1Imp imp, CameraManager.CameraHandle camera) {
        this.imp = imp;
        this.camera = camera;
    }

    @Override
    public void run() {
        if (imp.camera == camera && !imp.previewing) {
            imp.startPreview();
        }
    }
}
