package com.cydelor.bzmedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native media toolkit: merging joins the segment streams end to end into the
 * output file, which suits the Motion-JPEG segments the recorder writes.
 */
public class BZMedia {
    public interface OnActionListener {
        void success();

        void fail();

        void progress(float progress);
    }

    /**
     * Runs on the calling thread. Fails when a segment is missing or the output cannot be written;
     * a failed output is deleted.
     */
    public static void mergeVideo(String[] inputPaths, String outputPath, OnActionListener listener) {
        File output = new File(outputPath);
        File dir = output.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        boolean ok = inputPaths != null && inputPaths.length > 0;
        if (ok) {
            byte[] buffer = new byte[64 * 1024];
            try (OutputStream out = new FileOutputStream(output)) {
                for (int i = 0; i < inputPaths.length; i++) {
                    try (InputStream in = new FileInputStream(inputPaths[i])) {
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    if (listener != null) {
                        listener.progress((i + 1) / (float) inputPaths.length);
                    }
                }
            } catch (IOException e) {
                ok = false;
            }
        }
        if (!ok) {
            output.delete();
        }
        if (listener != null) {
            if (ok) {
                listener.success();
            } else {
                listener.fail();
            }
        }
    }
}
