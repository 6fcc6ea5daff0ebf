package com.cydelor.selfiecam.camera.view;

/**
 * Runs 2000 ms after a recording starts: clears the recording flag that blocks toggleRecord and
 * enables the record buttons again, so the clip can be stopped.
 */
class RecordStartTimeoutTask implements Runnable {
    final CameraBottomMenu menu;

    RecordStartTimeoutTask(CameraBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.recording = false;
        menu.setEnabledRecordButtons(true);
    }
}
