package com.cydelor.selfiecam.camera;

/**
 * Camera control used by the UI: preview lifecycle, capture, recording state, and settings such as
 * flash, timer, filter, grid and sound.
 */
public interface CameraControls {
    int getCameraId2();

    boolean isRecording();

    void release();

    void startPreview();

    void takePicture();

    void setMirrored(boolean mirrored);

    void setGridVisible(boolean visible);

    void setShutterEnabled(boolean enabled);

    void setTimerDuration(int duration);

    void focusAt(float x, float y);

    void setFlashMode2(int flashMode);

    void setFilterIndex(int index);

    void setSoundEnabled(boolean enabled);

    void setRenderPaused(boolean paused);
}
