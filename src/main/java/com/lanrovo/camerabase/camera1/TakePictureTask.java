/*
 * Takes a still picture on the camera handler thread for CameraHandle.takePicture, then opens the
 * shared condition so the blocked caller resumes.
 */
package com.lanrovo.camerabase.camera1;

import android.hardware.Camera;

class TakePictureTask implements Runnable{
    final CameraManager.CameraHandle owner;

    final Camera.ShutterCallback shutterCallback;
    final Camera.PictureCallback rawCallback;
    final Camera.PictureCallback jpegCallback;
    final Camera.PictureCallback postviewCallback;

    TakePictureTask(CameraManager.CameraHandle owner, Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback, Camera.PictureCallback postviewCallback) {
        this.owner = owner;
        this.shutterCallback = shutterCallback;
        this.rawCallback = rawCallback;
        this.jpegCallback = jpegCallback;
        this.postviewCallback = postviewCallback;
    }

    @Override
    public void run() {
        try {
            // The arguments follow the four-callback Camera.takePicture order: shutter, raw,
            // postview, jpeg. Any exception, including a NullPointerException after release, is
            // swallowed so the open below still runs.
            CameraManager.getInstance().mCamera.takePicture(shutterCallback, rawCallback, postviewCallback, jpegCallback);
        } catch (Exception e) {
            //do nothing
        }
        CameraManager.getInstance().mCondition.open();
    }
}
