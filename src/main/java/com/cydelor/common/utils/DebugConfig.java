package com.cydelor.common.utils;

/**
 * Switches the debug checks of DebugAssert on or off. Off by default; the editor turns it off
 * again when it opens.
 */
public final class DebugConfig {

    private static volatile boolean enabled;

    private DebugConfig() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
