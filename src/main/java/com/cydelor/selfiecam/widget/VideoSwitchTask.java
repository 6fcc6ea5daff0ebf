/*
 * Runnable that only logs that the switch to video mode finished; it keeps the RecordView it was
 * created with.
 */
package com.cydelor.selfiecam.widget;

import com.cydelor.common.utils.AppLogger;

class VideoSwitchTask implements Runnable {

    final RecordView recordView;

    VideoSwitchTask(RecordView view) {
        this.recordView = view;
    }

    @Override
    public void run() {
        AppLogger.info("RecordView", "Switch to video done.");
    }

}
