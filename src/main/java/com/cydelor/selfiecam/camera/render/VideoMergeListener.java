/*
 * Reports the result of a BZMedia merge to the camera listener. Success passes the output path and
 * the view's videoDuration, and failure passes two nulls. Both outcomes then clear the view's
 * video list, and progress updates are ignored.
 */
package com.cydelor.selfiecam.camera.render;

import com.cydelor.bzmedia.BZMedia;
import com.cydelor.common.utils.AppLogger;

class VideoMergeListener implements BZMedia.OnActionListener {
    final MergeTask task;

    VideoMergeListener(MergeTask task) {
        this.task = task;
    }

    public void success() {
        AppLogger.error("CameraView", "mergeSuccess");
        if (task.view.cameraListener != null) {
            task.view.cameraListener.onMergeDone(task.outputPath, task.view.videoDuration);
        }

        task.view.clearVideoList();
    }

    public void fail() {
        AppLogger.error("CameraView", "mergeFail");
        if (task.view.cameraListener != null) {
            task.view.cameraListener.onMergeDone(null, null);
        }

        task.view.clearVideoList();
    }

    public void progress(float progress) {
    }
}
