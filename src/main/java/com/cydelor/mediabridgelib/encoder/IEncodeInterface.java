package com.cydelor.mediabridgelib.encoder;

import com.cydelor.bzmedia.listener.OnRecorderErrorListener;
import com.cydelor.mediabridgelib.gles.Texture;

/**
 * Records the rendered frames into video segments.
 */
public interface IEncodeInterface {
    /**
     * @param videoWidth short side of the recorded video
     * @param muted record without sound
     */
    void setup(int videoWidth, boolean muted);

    void setMaxRecordDuration(long duration);

    /**
     * Starts a segment at path; frames are width x height before scaling to the video size.
     */
    void startRecord(String path, int width, int height);

    /**
     * Hands one rendered frame to the segment being recorded; ignored when none is.
     */
    void encodeFrame(Texture frame);

    void stopRecord();

    boolean isRecording();

    /**
     * Frees what the segments used; the segment files stay.
     */
    void finish();

    /**
     * Whether segment boundary times are attached to the recording.
     */
    boolean attachEdgeTime();

    void setVideoRecorderCallBack(VideoRecorderCallBack callBack);

    void setOnRecorderErrorListener(OnRecorderErrorListener listener);
}
