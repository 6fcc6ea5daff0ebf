/*
 * Reports the first CPU's top clock from sysfs and total RAM from ActivityManager. Each returns 0
 * instead of throwing when its figure is unavailable.
 */
package com.cydelor.bzmedia.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BZCPUTool {
    private static final String MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * Highest frequency of the first CPU in kHz, or 0 when the system does not tell.
     */
    public static long getMaxCpuFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader(MAX_FREQ_PATH))) {
            String line = reader.readLine();
            // An empty file gives 0; trim removes the trailing newline before parsing, and
            // non-numeric text falls through to the catch.
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place; totalMem is read from it afterwards.
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
