package com.cydelor.mediabridgelib.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Verbose logging and simple named timers for the media library.
 */
public final class LogUtil {

    private static final String TAG = "LogUtil";
    private static final Map<String, Long> START_TIMES = new HashMap<>();

    private LogUtil() {
    }

    public static void logV(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * Starts (or restarts) the timer of that name.
     */
    public static void startLogTime(String name) {
        synchronized (START_TIMES) {
            START_TIMES.put(name, System.currentTimeMillis());
        }
    }

    /**
     * Logs the milliseconds since startLogTime(name) and drops the timer; an unknown name logs
     * nothing.
     */
    public static void stopLogTime(String name) {
        Long start;
        synchronized (START_TIMES) {
            start = START_TIMES.remove(name);
        }
        if (start != null) {
            logV(TAG, name + " elapse " + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
