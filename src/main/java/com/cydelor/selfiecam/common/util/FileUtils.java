package com.cydelor.selfiecam.common.util;

import android.content.Context;

import com.cydelor.common.utils.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * File and asset helpers. Where a method takes allowFile, a path starting with "/" names a file
 * on disk (e.g. a downloaded resource pack) when allowFile is true; any other path is an asset.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Deletes the file; null, empty or missing paths give false.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static void deleteFiles(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            deleteFile(path);
        }
    }

    /**
     * Copies src to dstPath, creating the parent folders; with deleteSource the source is removed
     * after a successful copy. False when anything fails.
     */
    public static boolean copyFile(File src, String dstPath, boolean deleteSource) {
        if (src == null || !src.isFile() || dstPath == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(src)) {
            if (!writeStream(in, new File(dstPath))) {
                return false;
            }
        } catch (IOException e) {
            AppLogger.error(TAG, "copy " + src + ": " + e);
            return false;
        }
        if (deleteSource) {
            src.delete();
        }
        return true;
    }

    /**
     * Size of the file in MiB; 0 when it does not exist.
     */
    public static float getFileSizeMb(String path) {
        if (path == null) {
            return 0F;
        }
        return new File(path).length() / (1024F * 1024F);
    }

    public static InputStream openAssetStream(Context context, String path, boolean allowFile) throws IOException {
        if (allowFile && path.startsWith("/")) {
            return new FileInputStream(path);
        }
        return context.getAssets().open(path);
    }

    /**
     * The whole text (UTF-8) of the asset or file; null when it cannot be read.
     */
    public static String readAssetText(Context context, String path, boolean allowFile) {
        if (path == null) {
            return null;
        }
        try (InputStream in = openAssetStream(context, path, allowFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, -1, null);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AppLogger.debug(TAG, "read " + path + ": " + e);
            return null;
        }
    }

    /**
     * Text of a file given by absolute path (or of an asset given by relative path); null when it
     * cannot be read.
     */
    public static String readFile(Context context, String path) {
        return readAssetText(context, path, true);
    }

    public static boolean copyAsset(Context context, String assetPath, String dstPath, boolean allowFile) {
        try (InputStream in = openAssetStream(context, assetPath, allowFile)) {
            return writeStream(in, new File(dstPath));
        } catch (IOException e) {
            AppLogger.error(TAG, "copy asset " + assetPath + ": " + e);
            return false;
        }
    }

    /**
     * Writes content (UTF-8) to path, replacing the file and creating its folders.
     */
    public static boolean writeToFile(String content, String path) {
        if (content == null || path == null) {
            return false;
        }
        return writeStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), new File(path), -1, null);
    }

    /**
     * Streams a download to path, reporting the bytes written against the body's length (or
     * against the bytes written when the length is unknown). A failed write deletes the partial
     * file.
     */
    public static boolean writeResponseBody(String path, ResponseBody body, ProgressListener listener) {
        if (body == null || path == null) {
            return false;
        }
        try (InputStream in = body.byteStream()) {
            return writeStream(in, new File(path), body.contentLength(), listener);
        } catch (IOException e) {
            AppLogger.error(TAG, "download to " + path + ": " + e);
            return false;
        }
    }

    /**
     * Writes the rest of in (left open) to dst, creating its folders; a failed write deletes the
     * partial file and gives false.
     */
    public static boolean writeStream(InputStream in, File dst) {
        return writeStream(in, dst, -1, null);
    }

    private static boolean writeStream(InputStream in, File dst, long total, ProgressListener listener) {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            long written = copy(in, out, total, listener);
            if (listener != null && total <= 0) {
                listener.onProgress(written, written, true);
            }
            return true;
        } catch (IOException e) {
            AppLogger.error(TAG, "write " + dst + ": " + e);
            dst.delete();
            return false;
        }
    }

    private static long copy(InputStream in, OutputStream out, long total, ProgressListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long written = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            written += n;
            if (listener != null && total > 0) {
                listener.onProgress(written, total, written == total);
            }
        }
        return written;
    }

    public interface ProgressListener {
        void onProgress(long written, long total, boolean done);
    }
}
