package com.cydelor.selfiecam.common.util;

import com.cydelor.common.utils.AppLogger;

/**
 * Keeps the last lifecycle step of the app's screens, for crash reports.
 */
public enum SessionInfo {
    INSTANCE;

    private volatile String state = "none";

    public void onActivityCreate(String name) {
        record(name, "create");
    }

    public void onActivityResume(String name) {
        record(name, "resume");
    }

    public void onActivityPause(String name) {
        record(name, "pause");
    }

    public void onActivityDestroy(String name) {
        record(name, "destroy");
    }

    /**
     * The last step as "screen:step", e.g. "CameraActivity:resume"; "none" before any.
     */
    public String getState() {
        return state;
    }

    private void record(String name, String step) {
        state = name + ":" + step;
        AppLogger.debug("SessionInfo", state);
    }
}
