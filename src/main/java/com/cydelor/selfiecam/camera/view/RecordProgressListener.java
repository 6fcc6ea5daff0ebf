package com.cydelor.selfiecam.camera.view;

import com.cydelor.selfiecam.widget.RecordView;

/**
 * Stops the recording once the progress ring is full (60 000 units, one minute of clip);
 * stopVideo ignores the repeated calls that follow on later frames.
 */
class RecordProgressListener implements RecordView.ProgressListener {
    private static final float FULL_PROGRESS = 60 * 1000;

    final CameraBottomMenu menu;

    RecordProgressListener(CameraBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgress(float progress) {
        if (progress >= FULL_PROGRESS) {
            menu.stopVideo();
        }
    }
}
