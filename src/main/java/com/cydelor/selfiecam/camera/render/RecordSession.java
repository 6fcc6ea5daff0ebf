package com.cydelor.selfiecam.camera.render;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.cydelor.bzmedia.listener.OnRecorderErrorListener;
import com.cydelor.bzmedia.recorder.VideoRecorderBase;
import com.cydelor.mediabridgelib.encoder.IEncodeInterface;
import com.cydelor.mediabridgelib.encoder.VideoRecorderCallBack;
import com.cydelor.mediabridgelib.gles.FBO;
import com.cydelor.mediabridgelib.gles.Texture;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera view's encoder: records the rendered frames into one segment per start/stop, polls the
 * recording time for progress, and keeps the segment lengths. Bookkeeping runs on the main thread;
 * frames arrive from the render thread.
 */
public class RecordSession implements IEncodeInterface {
    /** Segments are reported only below this length (ms). */
    static long maxDuration = 60000L;

    final Handler handler = new Handler(Looper.getMainLooper(), new RecordProgressCallback(this));
    volatile VideoRecorderBase recorder;
    long recordTime = 0;
    VideoRecorderCallBack callback;
    /** 0 stopping, 1 freed, 2 recording. */
    volatile int state = 1;
    final List<Long> segmentTimes = new ArrayList<>();
    long accumulatedTime = 0;
    /** GL-side frame buffers of the encoder; frames are scaled by the recorder, so none is kept. */
    Bitmap frameBitmap;
    FBO firstFbo;
    FBO secondFbo;
    private OnRecorderErrorListener errorListener;
    private int videoWidth = 720;

    /**
     * The recorder takes no sound, so muted changes nothing.
     */
    @Override
    public void setup(int videoWidth, boolean muted) {
        if (videoWidth > 0) {
            this.videoWidth = videoWidth;
        }
    }

    @Override
    public void setMaxRecordDuration(long duration) {
        maxDuration = duration;
    }

    /**
     * Starts a segment with a new recorder. The video keeps the frame's ratio with videoWidth as
     * its short side, both rounded down to even numbers.
     */
    @Override
    public void startRecord(String path, int width, int height) {
        VideoRecorderBase newRecorder = new VideoRecorderBase();
        newRecorder.setOnVideoRecorderStateListener(new RecorderStateListener(this, newRecorder));
        if (errorListener != null) {
            newRecorder.setOnRecorderErrorListener(new RecorderErrorListenerWrapper(this, errorListener));
        }
        int videoW = 0;
        int videoH = 0;
        if (width > 0 && height > 0) {
            float scale = videoWidth / (float) Math.min(width, height);
            videoW = Math.round(width * scale) & ~1;
            videoH = Math.round(height * scale) & ~1;
        }
        recordTime = 0;
        if (!newRecorder.startRecord(path, videoW, videoH)) {
            return;
        }
        recorder = newRecorder;
        state = 2;
        handler.sendEmptyMessage(13);
    }

    @Override
    public void encodeFrame(Texture frame) {
        VideoRecorderBase current = recorder;
        if (state == 2 && current != null && frame != null) {
            current.addVideoFrame(frame.getBitmap());
        }
    }

    @Override
    public boolean isRecording() {
        return state == 2 && recorder != null;
    }

    @Override
    public void stopRecord() {
        handler.post(new StopRecordRunnable(this));
    }

    @Override
    public void finish() {
        handler.post(new ReleaseRecorderRunnable(this));
    }

    @Override
    public boolean attachEdgeTime() {
        return !segmentTimes.isEmpty();
    }

    @Override
    public void setVideoRecorderCallBack(VideoRecorderCallBack callBack) {
        callback = callBack;
    }

    @Override
    public void setOnRecorderErrorListener(OnRecorderErrorListener listener) {
        errorListener = listener;
    }
}
