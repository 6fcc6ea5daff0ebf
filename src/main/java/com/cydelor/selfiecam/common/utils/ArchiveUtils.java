package com.cydelor.selfiecam.common.utils;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded resource archives.
 */
public class ArchiveUtils {

    private static final String TAG = "ArchiveUtils";

    private ArchiveUtils() {
    }

    /**
     * Extracts every entry of the zip under destDir, keeping the entry paths.
     *
     * @return true when the whole archive was extracted
     */
    public static boolean unzip(String zipPath, String destDir) {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else if (!FileUtils.writeStream(zis, out)) {
                    return false;
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            AppLogger.debug(TAG, "unzip " + zipPath + " failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * The resource server hands out zip packs only, so a 7z archive is reported as not extracted.
     */
    public static boolean extract7z(String archivePath, String destDir) {
        AppLogger.debug(TAG, "7z archives are not supported: " + archivePath);
        return false;
    }
}
