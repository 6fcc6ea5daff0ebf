/*
 * Handles the result of a finished video capture. A missing path or duration resets the UI and
 * shows a toast. With auto-save on, MediaSaver.saveVideo is called, and AutoSaveVideoCallback
 * later copies the temp file, registers it and restores the controls. With auto-save off, the
 * controls are restored at once and the clip is opened in the video feature in mode 6.
 */
package com.cydelor.selfiecam.camera;

import android.content.Context;
import android.media.AudioManager;

import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.util.ProgressHelper;
import com.cydelor.selfiecam.common.utils.MediaSaver;

class VideoCaptureRunnable implements Runnable {

    final CameraActivity activity;
    final String path;
    final String duration;

    VideoCaptureRunnable(final CameraActivity activity, final String path, final String duration) {
        this.activity = activity;
        this.path = path;
        this.duration = duration;
    }

    @Override
    public void run() {
        // A null path or duration means the capture failed; the UI is reset and a toast shown.
        if(path == null || duration == null) {
            ProgressHelper.hide();
            // Menu 6 is shown again only when auto-save is off, matching the manual branch further
            // down.
            if (!activity.cameraManager.getSettings().isAutoSave()) {
                activity.bottomMenu.showMenu(6);
            }
            activity.setControlsEnabled(true);
            ToastUtil.show(activity, "Video capture failed!");
            return ;
        }

        // Must be set before saving, because AutoSaveVideoCallback reads and clears it.
        activity.videoPath = path;

        // In auto-save mode, the progress indicator and controls stay as they are here. The save
        // callback restores them later.
        if(activity.cameraManager.getSettings().isAutoSave()) {
            MediaSaver.saveVideo(this.activity, new AutoSaveVideoCallback(this));

        } else {
            ProgressHelper.hide();
            activity.setControlsEnabled(true);
            // The video feature's mode is set before its path, and both are set before the menu
            // switches to 6.
            activity.videoFeature.setMode(6);
            ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            activity.videoFeature.setVideoPath(this.path);
            activity.switchMenu(6);
        }
    }
}
