package androidx.camera.core;

/**
 * Stand-in for the CameraX still-capture flash modes.
 */
public enum FlashMode {
    OFF,
    ON
}
