package com.cydelor.common.utils;

/**
 * A failed check is always logged; it throws only while DebugConfig is enabled.
 */
public final class DebugAssert {

    private static final String TAG = "DebugAssert";

    private DebugAssert() {
    }

    public static void assertTrue(boolean condition) {
        if (condition) {
            return;
        }
        AssertionError error = new AssertionError("Assertion failed");
        AppLogger.error(TAG, android.util.Log.getStackTraceString(error));
        if (DebugConfig.isEnabled()) {
            throw error;
        }
    }
}
