package com.cydelor.selfiecam.camera;

import java.io.File;

import com.cydelor.common.storage.MediaStoreUtil;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.utils.MediaFiles;
import com.cydelor.selfiecam.common.utils.MediaSaver;

/**
 * Copies the recorded temp video into a timestamped media file once saving is confirmed.
 */
class AutoSaveVideoCallback implements MediaSaver.SaveCallback {

    final VideoCaptureRunnable owner;

    AutoSaveVideoCallback(final VideoCaptureRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSaved() {
        // The destination name comes from the current time in milliseconds.
        String path = MediaFiles.generateVideoPath(System.currentTimeMillis());
        MediaFiles.copyFile(owner.activity.videoPath, path);
        // Success is judged by the copied file existing, not by a result from copy().
        if(new File(path).exists()) {
            // The temp file is deleted only once its copy exists.
            FileUtils.deleteFile(owner.activity.videoPath);
            MediaStoreUtil.insertVideo(path, System.currentTimeMillis(), owner.activity.getContentResolver());
            owner.activity.scanFile(path, new OnVideoSavedRunnable(this, path));
        } else {
            // The failure path is posted to the UI thread; the recording stays in its temp file.
            owner.activity.runOnUiThread(new SaveFailedRunnable(this));
        }

        // Cleared either way, so leaving the screen does not delete a recording whose copy failed.
        owner.activity.videoPath = null;
    }
}
