/*
 * Turns bottom-menu video events into calls on the activity's camera view, top menu and recording
 * flags. A record tap toggles: it stops a running recording, or starts one when none is running.
 * Pause and resume only set the paused flag. Pause and stop both end the current recording segment
 * through stopRecord(true).
 */
package com.cydelor.selfiecam.camera;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.camera.view.CameraBottomMenu;
import com.cydelor.selfiecam.view.EasterEggDialog;

class CameraBottomMenuListener implements CameraBottomMenu.VideoListener {

    final CameraActivity activity;

    CameraBottomMenuListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordStart() {
        // The storage check comes first. With too little space, a dialog tagged "storage" is shown
        // and the camera is not touched at all.
        if (!CameraActivity.hasEnoughStorage()) {
            EasterEggDialog dialog = EasterEggDialog.newInstance(activity.getResources().getString(R.string.no_sd_tips));
            dialog.show(activity.getSupportFragmentManager(),"storage");
            return;
        }

        // If the camera is not ready, the tap is ignored without any feedback.
        if (activity.cameraView.isCameraReady()) {
            if (activity.cameraView.isRecording()) {
                activity.onVideoStopped(true);
            } else {
                AppLogger.debug("CameraActivity", "On start record.status=" + activity.captureStatus);

                // The status is set to CAPTURING before startRecord, so any code that reads it
                // during start-up sees the capture in progress.
                activity.captureStatus = CameraActivity.STATUS.CAPTURING;
                activity.cameraView.startRecord();
            }
        }
    }

    @Override
    public void onRecordPause() {
        // The flag is raised before the segment is stopped, so anything handling that stop can
        // tell a pause from a real stop.
        activity.recordPaused = true;
        activity.cameraView.stopRecord(true);
    }

    @Override
    public void onRecordResume() {
        // Resume only clears the flag and does not start recording here.
        activity.recordPaused = false;
    }

    @Override
    public void onRecordStop(boolean isLongPressRecord) {
        AppLogger.info("CameraActivity", "On stop record,record=" + isLongPressRecord);

        // topMenu is used without a null check, so it must exist when recording stops. The top
        // menu is updated before the recorder is stopped.
        activity.topMenu.onRecordStopped();
        activity.cameraView.stopRecord(true);
    }
}
