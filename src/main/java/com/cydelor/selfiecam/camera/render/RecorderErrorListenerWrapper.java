/*
 * Adapts the listener-package error callback to the recorder-package interface. Audio errors (a
 * code and a message) and video errors (two codes) are forwarded unchanged to the wrapped
 * listener.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.bzmedia.recorder.OnRecorderErrorListener;

class RecorderErrorListenerWrapper implements OnRecorderErrorListener {

    final RecordSession owner;
    final com.cydelor.bzmedia.listener.OnRecorderErrorListener listener;

    RecorderErrorListenerWrapper(RecordSession session, com.cydelor.bzmedia.listener.OnRecorderErrorListener listener) {
        owner = session;
        this.listener = listener;
    }

    @Override
    public void onAudioError(int what, String message) {
        listener.onAudioError(what, message);
    }

    @Override
    public void onVideoError(int what, int extra) {
        listener.onVideoError(what, extra);
    }
}
