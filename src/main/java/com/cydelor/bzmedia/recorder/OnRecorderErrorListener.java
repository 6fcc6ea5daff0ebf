package com.cydelor.bzmedia.recorder;

/**
 * Recorder errors as the recorder reports them.
 */
public interface OnRecorderErrorListener {
    void onAudioError(int what, String message);

    void onVideoError(int what, int extra);
}
