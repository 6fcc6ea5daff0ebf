package com.lanrovo.camerabase.callback;

/**
 * Preview frames in NV21.
 */
public interface FrameListener {
    void onPreviewFrame(byte[] data, int width, int height);

    void onFrameAvailable();
}
