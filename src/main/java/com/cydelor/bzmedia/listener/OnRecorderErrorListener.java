package com.cydelor.bzmedia.listener;

/**
 * Recorder errors as the app listens to them.
 */
public interface OnRecorderErrorListener {
    void onAudioError(int what, String message);

    void onVideoError(int what, int extra);
}
