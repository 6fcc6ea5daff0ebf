package com.cydelor.selfiecam.camera;

import android.content.Context;
import android.media.AudioManager;

import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.util.ProgressHelper;
import com.cydelor.selfiecam.common.utils.MediaSaver;

/**
 * Handles a finished video capture: auto-save, or hand the clip to the preview feature.
 */
class VideoCaptureRunnable implements Runnable {

    final CameraActivity activity;
    final String path;
    final String name;

    VideoCaptureRunnable(final CameraActivity activity, final String path, final String name) {
        this.activity = activity;
        this.path = path;
        this.name = name;
    }

    @Override
    public void run() {
        // A null path or name means the capture failed; the UI is reset and a toast shown.
        if(path == null || name == null) {
            ProgressHelper.hide();
            // Menu 6 is shown only when auto-save is off.
            if (!activity.cameraManager.getSettings().isAutoSave()) {
                activity.bottomMenu.showMenu(6);
            }
            activity.setControlsEnabled(true);
            ToastUtil.show(activity, "Video capture failed!");
            return ;
        }

        // Must be set before saving, because VideoSaveCallback2 reads and clears it.
        activity.videoPath = path;

        if(activity.cameraManager.getSettings().isAutoSave()) {
            MediaSaver.saveVideo(this.activity, new VideoSaveCallback2(this));

        } else {
            // Without auto-save the clip goes to the video feature for preview, after taking music
            // audio focus.
            ProgressHelper.hide();
            activity.setControlsEnabled(true);
            activity.videoFeature.setMode(6);
            ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            activity.videoFeature.setVideoPath(this.path);
            activity.switchMenu(6);
        }
    }
}
