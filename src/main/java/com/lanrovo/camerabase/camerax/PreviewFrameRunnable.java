/*
 * Delivers one preview frame and its rotation to the callbacks of CameraXImp, if set, on the
 * thread it is posted to.
 */
package com.lanrovo.camerabase.camerax;

class PreviewFrameRunnable implements Runnable {
    /**
     * The array reference is kept as given, so the callback sees the same array that was passed
     * in.
     */
    final byte[] mData;
    final int mRotation;
    final CameraXImp mCameraX;

    PreviewFrameRunnable(CameraXImp cameraX, byte[] data, int rotation) {
        this.mCameraX = cameraX;
        this.mData = data;
        this.mRotation = rotation;
    }

    @Override
    public void run() {
        if (mCameraX.mCameraCallbacks != null) {
            mCameraX.mCameraCallbacks.onPreviewFrame(mData, mRotation);
        }
    }
}
