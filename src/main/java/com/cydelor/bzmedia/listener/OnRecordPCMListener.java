package com.cydelor.bzmedia.listener;

public interface OnRecordPCMListener {
    /**
     * Receives recorded PCM and returns the PCM to encode.
     */
    byte[] onRecordPCM(byte[] pcm);
}
