/*
 * Static wrappers over android.util.Log; the private constructor keeps the class from being
 * instantiated.
 */
package com.cydelor.common.utils;

import android.util.Log;

/**
 * Project-wide logging through android.util.Log, one method per level.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so every level logs something.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
