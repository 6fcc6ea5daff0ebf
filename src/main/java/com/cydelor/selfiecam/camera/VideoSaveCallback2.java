package com.cydelor.selfiecam.camera;

import java.io.File;

import com.cydelor.common.storage.MediaStoreUtil;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.utils.MediaFiles;
import com.cydelor.selfiecam.common.utils.MediaSaver;

/**
 * Copies the recorded temp video into a timestamped media file once saving is confirmed.
 */
class VideoSaveCallback2 implements MediaSaver.SaveCallback {

    final VideoCaptureRunnable owner;

    VideoSaveCallback2(final VideoCaptureRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSaved() {
        // The destination name comes from the current time in milliseconds.
        String path = MediaFiles.generateVideoPath(System.currentTimeMillis());
        MediaFiles.copyFile(owner.activity.videoPath, path);
        // Success is judged by the copied file existing, not by a result from copy().
        if(new File(path).exists()) {
            MediaStoreUtil.insertVideo(path, System.currentTimeMillis(), owner.activity.getContentResolver());
            owner.activity.scanFile(path, new OnVideoSavedRunnable(this, path));
        } else {
            // The failure path is posted to the UI thread.
            owner.activity.runOnUiThread(new SaveFailedRunnable(this));
        }

        // The temp file is deleted and cleared whether or not the copy worked.
        FileUtils.deleteFile(owner.activity.videoPath);
        owner.activity.videoPath = null;
    }
}
