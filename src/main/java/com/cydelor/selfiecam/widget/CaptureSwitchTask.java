/*
 * Runnable that only logs that the switch to capture mode finished; it keeps the RecordView it was
 * created with.
 */
package com.cydelor.selfiecam.widget;

import com.cydelor.common.utils.AppLogger;

class CaptureSwitchTask implements Runnable {

    final RecordView recordView;

    CaptureSwitchTask(RecordView view) {
        this.recordView = view;
    }

    @Override
    public void run() {
        AppLogger.info("RecordView", "Switch to capture done.");
    }

}
