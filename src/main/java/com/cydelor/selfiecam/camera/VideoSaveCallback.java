package com.cydelor.selfiecam.camera;

import com.cydelor.common.storage.MediaStoreUtil;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.common.utils.MediaFiles;
import com.cydelor.selfiecam.common.utils.MediaSaver;

import java.io.File;

class VideoSaveCallback implements MediaSaver.SaveCallback {
    final CameraActivity activity;

    VideoSaveCallback(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    /**
     * Copies the recording to a timestamped media path. The temporary videoPath is deleted and
     * cleared only if the copy exists, so on failure it is kept. Success enters the copy in the
     * media store and goes through scanFile; failure goes straight to the UI thread.
     */
    @Override
    public void onSaved() {
        String path = MediaFiles.generateVideoPath(System.currentTimeMillis());
        MediaFiles.copyFile(this.activity.videoPath, path);
        File file = new File(path);
        if (file.exists()) {
            FileUtils.deleteFile(this.activity.videoPath);
            this.activity.videoPath = null;
            MediaStoreUtil.insertVideo(path, System.currentTimeMillis(), this.activity.getContentResolver());
            this.activity.scanFile(path, new VideoSaveSuccessTask(this, path));
        } else {
            this.activity.runOnUiThread(new VideoSaveFailureTask(this));
        }
    }
}
