package com.cydelor.selfiecam.common.utils;

import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.util.PathUtils;

import java.io.File;

/**
 * Names and copies of saved media files.
 */
public final class MediaFiles {

    /** The app's folder under DCIM, the same one photos are saved to. */
    private static final String SAVE_DIR = "Mint";

    private MediaFiles() {
    }

    /**
     * A new MP4 path named after the time, e.g. .../DCIM/Mint/VID_20240131_235959_123.mp4.
     */
    public static String generateVideoPath(long timeMillis) {
        return PathUtils.getSavePath(SAVE_DIR, "VID_", timeMillis, ".mp4");
    }

    /**
     * Copies src to dst; the source stays. False when src is missing or the copy fails.
     */
    public static boolean copyFile(String src, String dst) {
        return src != null && FileUtils.copyFile(new File(src), dst, false);
    }
}
