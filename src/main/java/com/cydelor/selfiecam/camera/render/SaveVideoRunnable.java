/*
 * Checks a finished segment file on the main handler. A null, empty, missing or zero-length file
 * stops and finishes the encoder, reports failure and detaches the recorder callback. A real file
 * is added to videoPaths and reported as success.
 */
package com.cydelor.selfiecam.camera.render;

import android.text.TextUtils;

import com.cydelor.common.utils.AppLogger;

import java.io.File;

class SaveVideoRunnable implements Runnable {
    final VideoRecorderCallbackImpl owner;
    final String path;

    SaveVideoRunnable(VideoRecorderCallbackImpl callback, String path) {
        owner = callback;
        this.path = path;
    }

    public void run() {
        // TextUtils.isEmpty also covers null, so a null path from onVideoStop lands in this
        // failure branch.
        if (TextUtils.isEmpty(this.path) || !new File(this.path).exists() || new File(this.path).length() <= 0) {
            AppLogger.error("CameraView", "Save Video Failed !!!");
            if (owner.view.encoder != null) {
                owner.view.encoder.stopRecord();
                owner.view.encoder.finish();
            }

            if (owner.view.cameraListener != null) {
                owner.view.cameraListener.onVideoStopped(false);
            }
            owner.view.setVideoRecorderCallBack(null);
        } else {
            owner.view.videoPaths.add(this.path);
            if (owner.view.cameraListener != null) {
                owner.view.cameraListener.onVideoStopped(true);
            }
        }
    }
}
