/*
 * Logs frames per second by counting calls and printing the count once at least 1000 ms have
 * passed since the last print.
 */
package com.lanrovo.camerabase.camerax;

import com.cydelor.common.utils.AppLogger;

public class FpsCounter {
    private static int sFrameCount = 0;
    /**
     * Starting at -1 makes the first call log at once with a count of 1.
     */
    private static long sLastTime = -1;

    public static void countFrame(String tag) {
        sFrameCount++;
        long time = System.currentTimeMillis();
        if (time - sLastTime >= 1000) {
            AppLogger.debug(tag, tag + ": FPS in preview callback = " + sFrameCount);
            sLastTime = time;
            sFrameCount = 0;
        }
    }
}
