package com.cam001.gles;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the GL helper library: a software "GL context" per thread whose bound framebuffer
 * is a Bitmap. Reading pixels reads that Bitmap; errors are kept until checkGlError reports them.
 */
public class ShaderUtil {
    private static final String TAG = "ShaderUtil";
    private static final ThreadLocal<Bitmap> boundFrameBuffer = new ThreadLocal<>();
    private static final ThreadLocal<String> lastError = new ThreadLocal<>();

    /**
     * Binds the framebuffer later draws and reads on this thread use; null binds none.
     */
    public static void bindFrameBuffer(Bitmap frame) {
        boundFrameBuffer.set(frame);
    }

    public static Bitmap getBoundFrameBuffer() {
        return boundFrameBuffer.get();
    }

    /**
     * Reads width x height pixels of the bound framebuffer into buffer (when given) and writes them
     * to path as a JPEG (when given). Returns false and records an error when nothing is bound or
     * the file cannot be written.
     */
    public static boolean glReadPixelsToFile(ByteBuffer buffer, int width, int height, String path) {
        Bitmap frame = boundFrameBuffer.get();
        if (frame == null || frame.isRecycled()) {
            lastError.set("no framebuffer bound");
            return false;
        }
        Bitmap pixels = frame;
        if (frame.getWidth() != width || frame.getHeight() != height) {
            pixels = Bitmap.createBitmap(frame, 0, 0, Math.min(width, frame.getWidth()), Math.min(height, frame.getHeight()));
        }
        if (buffer != null) {
            pixels.copyPixelsToBuffer(buffer);
        }
        if (path == null) {
            return true;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!pixels.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                lastError.set("compress failed: " + path);
                return false;
            }
            return true;
        } catch (IOException e) {
            lastError.set("write failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Logs and clears the error recorded on this thread since the last check.
     */
    public static void checkGlError(String op) {
        String error = lastError.get();
        if (error != null) {
            Log.e(TAG, op + ": " + error);
            lastError.remove();
        }
    }
}
