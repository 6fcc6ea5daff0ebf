/*
 * Session kind; VIDEO lets a positive video width size the CameraX analysis.
 */
package com.lanrovo.camerabase.options;

public enum SessionType {
    PICTURE,
    VIDEO
}
