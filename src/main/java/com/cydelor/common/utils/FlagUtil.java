package com.cydelor.common.utils;

/**
 * Process-wide flag; the camera top menu clears it before the aspect animation starts.
 */
public final class FlagUtil {

    private static volatile boolean flag;

    private FlagUtil() {
    }

    public static void setFlag(boolean value) {
        flag = value;
    }
}
