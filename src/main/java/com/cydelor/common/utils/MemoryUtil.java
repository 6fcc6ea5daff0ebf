package com.cydelor.common.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryUtil {

    private MemoryUtil() {
    }

    /**
     * Total device memory in bytes, read from the MemTotal line of /proc/meminfo. Falls back to
     * the VM's maximum heap when that file cannot be read.
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            AppLogger.error("MemoryUtil", "meminfo: " + e);
        }
        return Runtime.getRuntime().maxMemory();
    }
}
