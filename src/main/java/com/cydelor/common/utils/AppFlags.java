package com.cydelor.common.utils;

/**
 * Process-wide switch; GalleryActivity turns it off when it opens.
 */
public final class AppFlags {

    private static volatile boolean enabled = true;

    private AppFlags() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
