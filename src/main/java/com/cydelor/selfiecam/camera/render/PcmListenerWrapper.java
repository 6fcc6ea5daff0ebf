/*
 * Adapts the listener-package PCM callback to the recorder-package interface. It hands each PCM
 * buffer to the wrapped listener and returns whatever buffer that listener gives back.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.bzmedia.recorder.OnRecordPCMListener;

class PcmListenerWrapper implements OnRecordPCMListener {
    final RecordSession owner;
    final com.cydelor.bzmedia.listener.OnRecordPCMListener listener;

    PcmListenerWrapper(RecordSession session, com.cydelor.bzmedia.listener.OnRecordPCMListener listener) {
        owner = session;
        this.listener = listener;
    }

    @Override
    public byte[] onRecordPCM(byte[] bytes) {
        return this.listener.onRecordPCM(bytes);
    }
}
