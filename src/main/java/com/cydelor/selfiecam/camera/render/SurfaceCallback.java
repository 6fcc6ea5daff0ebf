/*
 * Tracks the preview SurfaceHolder on the view: it is stored on create and change and cleared on
 * destroy. On each change the holder is handed to the controller when that controller is a
 * Camera1Imp, and then the preview is started.
 */
package com.cydelor.selfiecam.camera.render;

import android.view.SurfaceHolder;

import com.lanrovo.camerabase.camera1.Camera1Imp;
import com.cydelor.common.utils.AppLogger;

class SurfaceCallback implements SurfaceHolder.Callback {
    final CameraView view;

    SurfaceCallback(CameraView view) {
        this.view = view;
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        AppLogger.info("CameraView", "surfaceCreated");
        view.surfaceHolder = surfaceHolder;
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
        AppLogger.info("CameraView", "surfaceChanged width=" + width + "--height=" + height);
        view.surfaceHolder = surfaceHolder;
        // Only a Camera1Imp controller is given the holder directly; other controller types get
        // nothing here.
        if (view.cameraController instanceof Camera1Imp) {
            ((Camera1Imp) view.cameraController).setSurfaceHolder(view.surfaceHolder);
        }
        // Runs on every surface change, not just the first, so startPreview can be called more
        // than once.
        view.startPreview();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        AppLogger.info("CameraView", "surfaceDestroyed");
        view.surfaceHolder = null;
    }
}
