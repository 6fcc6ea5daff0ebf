/*
 * Writes Bitmap frames into one open output stream and reports start, stop and errors through two
 * optional listeners. A caller opens a segment with startRecord, feeds frames to addVideoFrame,
 * then calls stopRecord, which closes the stream and hands the state listener a copy of every
 * segment path recorded so far. release closes any open stream and drops both listeners. The out
 * field doubles as the recording flag, and recording state is guarded by this object's lock so
 * calls from different threads do not interleave mid-frame.
 */
package com.cydelor.bzmedia.recorder;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native video recorder: writes each segment as a Motion-JPEG stream (the frames
 * as JPEGs, one after another) and takes no sound. One recorder records one segment.
 */
public class VideoRecorderBase {
    public interface OnVideoRecorderStateListener {
        void onVideoRecorderStopped(List<RecorderItem> recordItems, boolean success);

        void onVideoRecorderStarted(boolean success);
    }

    /**
     * Values passed as the what argument of onVideoError: the segment file could not be opened, or
     * a frame failed to encode.
     */
    public static final int ERROR_OPEN = 1;
    public static final int ERROR_WRITE = 2;

    /**
     * Paths of every segment opened on this recorder, in order; entries are only ever added, so
     * stopRecord reports all of them.
     */
    private final List<RecorderItem> items = new ArrayList<>();
    private OnVideoRecorderStateListener stateListener;
    private OnRecorderErrorListener errorListener;
    /**
     * Non-null only while a segment is open; while null, addVideoFrame and stopRecord do nothing.
     */
    private OutputStream out;
    private int videoWidth;
    private int videoHeight;
    /**
     * frameCount and failed together decide the success flag that stopRecord reports.
     */
    private int frameCount;
    private boolean failed;
    /**
     * startTime 0 means never started; stopTime 0 means the segment is still running.
     */
    private long startTime;
    private long stopTime;

    public void setOnVideoRecorderStateListener(OnVideoRecorderStateListener listener) {
        stateListener = listener;
    }

    public void setOnRecorderErrorListener(OnRecorderErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Opens the segment file (creating its folder) and starts the clock.
     */
    public synchronized boolean startRecord(String path, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Reset per segment so stopRecord judges only this segment's frames and errors.
        frameCount = 0;
        failed = false;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        boolean ok;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // The item is added only after the file opened, so a failed start leaves no entry.
            items.add(new RecorderItem(path));
            startTime = SystemClock.elapsedRealtime();
            stopTime = 0;
            ok = true;
        } catch (IOException e) {
            out = null;
            ok = false;
            if (errorListener != null) {
                errorListener.onVideoError(ERROR_OPEN, 0);
            }
        }
        // Fires on failure too, after the error callback.
        if (stateListener != null) {
            stateListener.onVideoRecorderStarted(ok);
        }
        return ok;
    }

    /**
     * Appends one frame, scaled to the video size, as a JPEG.
     */
    public synchronized void addVideoFrame(Bitmap frame) {
        if (out == null || frame == null || frame.isRecycled()) {
            return;
        }
        Bitmap scaled = frame;
        // A size of 0 in either dimension keeps frames as they come; otherwise a frame of another
        // size is scaled to exactly videoWidth x videoHeight, which can change its aspect.
        if (videoWidth > 0 && videoHeight > 0 && (frame.getWidth() != videoWidth || frame.getHeight() != videoHeight)) {
            scaled = Bitmap.createScaledBitmap(frame, videoWidth, videoHeight, true);
        }
        // extra on an error is the number of frames written before the failure.
        if (scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
            frameCount++;
        } else {
            failed = true;
            if (errorListener != null) {
                errorListener.onVideoError(ERROR_WRITE, frameCount);
            }
        }
        // Only the temporary scaled copy is recycled; the caller's bitmap stays the caller's.
        if (scaled != frame) {
            scaled.recycle();
        }
    }

    /**
     * Milliseconds of the segment so far, or of the finished segment.
     */
    public synchronized long getRecordTime() {
        if (startTime == 0) {
            return 0;
        }
        // Example: started at 10000 ms, now 12500 ms and not stopped, gives 2500; after stop the
        // value stays fixed at stopTime - startTime.
        return (stopTime != 0 ? stopTime : SystemClock.elapsedRealtime()) - startTime;
    }

    public synchronized RecorderItem getRecordItem(int index) {
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Closes the segment and reports it; a segment without frames or with a write error fails.
     */
    public void stopRecord() {
        List<RecorderItem> stopped;
        boolean success;
        // State is captured under the lock and the listener runs after it is released, so listener
        // code never holds this recorder's monitor.
        synchronized (this) {
            if (out == null) {
                return;
            }
            stopTime = SystemClock.elapsedRealtime();
            try {
                // Closing flushes the buffered stream; a failing flush marks the segment failed.
                out.close();
            } catch (IOException e) {
                failed = true;
            }
            out = null;
            // A copy, so the listener's list does not change when a later segment is added.
            stopped = new ArrayList<>(items);
            // A segment with zero frames fails even when every write succeeded.
            success = !failed && frameCount > 0;
        }
        if (stateListener != null) {
            stateListener.onVideoRecorderStopped(stopped, success);
        }
    }

    /**
     * Closes without reporting a stop, and drops both listeners so nothing is called back
     * afterwards.
     */
    public synchronized void release() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                failed = true;
            }
            out = null;
        }
        stateListener = null;
        errorListener = null;
    }
}
