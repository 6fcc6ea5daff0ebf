/*
 * Runnable that merges the given video files into one output file through BZMedia, and hands the
 * result to a VideoMergeListener built from this task.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.bzmedia.BZMedia;

class MergeTask implements Runnable{
    final CameraView view;
    final String[] files;
    final String outputPath;

    MergeTask(CameraView view, String[] files, String output) {
        this.view = view;
        this.files = files;
        this.outputPath = output;
    }

    public void run() {
        BZMedia.mergeVideo(files, outputPath, new VideoMergeListener(this));
    }
}
