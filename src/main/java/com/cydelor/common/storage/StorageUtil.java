package com.cydelor.common.storage;

import android.os.Environment;
import android.os.StatFs;

import com.cydelor.common.utils.AppLogger;

/**
 * State and free space of the shared external storage that photos and videos are saved to.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * True when the external storage is mounted writable.
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Bytes available to the app on the external storage; 0 when it is not mounted or cannot be
     * queried.
     */
    public static long getAvailableSize() {
        if (!isAvailable()) {
            return 0L;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            AppLogger.error("StorageUtil", "statfs: " + e);
            return 0L;
        }
    }
}
