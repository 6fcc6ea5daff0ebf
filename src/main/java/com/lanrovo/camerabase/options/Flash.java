/*
 * Flash modes; the CameraX capture treats ON and TORCH alike, as flash on.
 */
package com.lanrovo.camerabase.options;

public enum Flash {
    OFF,
    ON,
    TORCH
}
