package com.cydelor.common.utils;

/**
 * Process-wide busy state; CameraActivity clears it whenever a launched screen returns.
 */
public final class AppState {

    private static volatile boolean busy;

    private AppState() {
    }

    public static void setBusy(boolean value) {
        busy = value;
    }
}
