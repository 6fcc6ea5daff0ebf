package com.cydelor.selfiecam.common.util;

import android.app.Activity;
import android.os.Process;

/**
 * Runs a task on a new thread named after the activity that started it.
 */
public final class BackgroundTasks {

    private BackgroundTasks() {
    }

    /**
     * Starts the task at normal priority and returns its thread, e.g. to join it later.
     */
    public static Thread start(Activity activity, TaskRunner.ReadyCallback task) {
        return startWithOption(activity, false, task);
    }

    /**
     * As start; lowPriority runs the task at background thread priority.
     */
    public static Thread startWithOption(Activity activity, boolean lowPriority, TaskRunner.ReadyCallback task) {
        Thread thread = new Thread(new TaskRunnable(lowPriority, task),
                activity.getClass().getSimpleName() + "-task");
        thread.start();
        return thread;
    }

    private static class TaskRunnable implements Runnable {
        private final boolean lowPriority;
        private final TaskRunner.ReadyCallback task;

        TaskRunnable(boolean lowPriority, TaskRunner.ReadyCallback task) {
            this.lowPriority = lowPriority;
            this.task = task;
        }

        @Override
        public void run() {
            if (lowPriority) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }
            task.onReady();
        }
    }
}
