package com.cydelor.selfiecam.common.util;

/**
 * A unit of background work run by BackgroundTasks.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public interface ReadyCallback {
        /**
         * Runs on the background thread.
         */
        void onReady();
    }
}
