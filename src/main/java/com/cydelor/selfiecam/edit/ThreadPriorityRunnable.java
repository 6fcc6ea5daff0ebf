/*
 * Raises the running thread to urgent-display priority and then loads the activity's image on that
 * same thread.
 */
package com.cydelor.selfiecam.edit;

import android.os.Process;

class ThreadPriorityRunnable implements Runnable {
    final PicEditActivity activity;

    ThreadPriorityRunnable(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        activity.loadImage();
    }
}
