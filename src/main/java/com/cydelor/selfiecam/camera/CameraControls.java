package com.cydelor.selfiecam.camera;

/**
 * The camera screen's controls as its menus use them: gallery, camera switch, settings, photo and
 * video capture, and settings such as flash, grid, aspect, auto-save and high quality.
 */
public interface CameraControls {
    int getCameraMode();

    boolean isImageCaptureAction();

    void openGallery();

    void switchCamera();

    void openSettings();

    void setControlsEnabled(boolean enabled);

    void setGridVisible(boolean visible);

    void setFlashEnabled(boolean enabled);

    void takeVideo(int delay);

    void changeAspect(float oldAspect, float newAspect);

    void takePicture(int delay);

    void setCameraMode(int mode);

    void setAutoSave(boolean enabled);

    void setHighQuality(boolean highQuality);
}
