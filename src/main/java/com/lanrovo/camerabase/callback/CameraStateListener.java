package com.lanrovo.camerabase.callback;

/**
 * Camera events, delivered on the main thread.
 */
public interface CameraStateListener {
    void onCameraOpened();

    void onCameraClosed();

    void onCameraError(int error);

    /**
     * Called before the preview starts, once the preview size and facing are known.
     */
    void beforeStartPreview();

    void onPreviewStarted();

    void onPreviewStopped();

    void onPreviewSizeChanged(int width, int height);

    void onFocusFinished();

    /**
     * @param data JPEG bytes, or null when the camera gave no picture
     * @param degree clockwise rotation that makes the picture upright
     */
    void onPictureTaken(byte[] data, int degree);
}
