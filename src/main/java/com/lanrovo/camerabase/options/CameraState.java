package com.lanrovo.camerabase.options;

/**
 * Camera state kept by the controllers. IDLE follows a started preview and PREVIEW_STOPPED a stopped
 * or closed one; the focus states are set by autoFocus and by the capture flow.
 */
public enum CameraState {
    STATE_IDLE,
    STATE_FOCUSING,
    STATE_FOCUSED,
    STATE_CAPTURE_AFTER_FOCUSED,
    STATE_SNAPSHOT_IN_PROGRESS,
    STATE_PREVIEW_STOPPED
}
