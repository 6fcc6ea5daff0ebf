/*
 * Completion action for the record view's start animation. When run, it only writes a debug log
 * entry and leaves the view unchanged.
 */
package com.cydelor.selfiecam.widget;

import com.cydelor.common.utils.AppLogger;

class RecordAnimationDoneAction implements Runnable {
    final RecordView view;

    RecordAnimationDoneAction(RecordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        AppLogger.debug("RecordView", "Start recording video animation done.");
    }
}
