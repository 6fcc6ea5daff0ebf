package com.cydelor.bzmedia.recorder;

/**
 * One recorded segment.
 */
public class RecorderItem {
    private final String videoPath;
    private long duration;

    public RecorderItem(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getDuration() {
        return duration;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }
}
