package com.cydelor.mediabridgelib.encoder;

public interface VideoRecorderCallBack {
    /**
     * @param time milliseconds recorded in the current segment
     */
    void onProcess(long time);

    /**
     * @param filePath the finished segment, or null when it failed
     */
    void onVideoStop(String filePath);
}
