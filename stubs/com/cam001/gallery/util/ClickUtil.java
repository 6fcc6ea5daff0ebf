/*
 * Stand-in for the gallery library's click throttle (the library is not served).
 */
package com.cam001.gallery.util;

import android.os.SystemClock;

public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private ClickUtil() {
    }

    /**
     * False for a click less than half a second after the last accepted one.
     */
    public static synchronized boolean isClickable() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
