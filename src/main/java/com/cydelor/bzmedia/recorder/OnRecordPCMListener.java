package com.cydelor.bzmedia.recorder;

public interface OnRecordPCMListener {
    /**
     * Receives recorded PCM and returns the PCM to encode.
     */
    byte[] onRecordPCM(byte[] pcm);
}
