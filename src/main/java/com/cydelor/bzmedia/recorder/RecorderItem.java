/*
 * Immutable holder for the file path of one recorded segment.
 */
package com.cydelor.bzmedia.recorder;

/**
 * One recorded segment.
 */
public class RecorderItem {
    private final String videoPath;

    public RecorderItem(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
