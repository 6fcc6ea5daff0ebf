package com.cydelor.selfiecam.common.utils;

import android.app.Activity;

import com.cydelor.selfiecam.common.util.BackgroundTasks;
import com.cydelor.selfiecam.common.util.TaskRunner;

/**
 * Saves a recorded video off the UI thread: the callback's copy runs on a background thread and
 * reports back to the UI thread itself.
 */
public final class MediaSaver {

    private MediaSaver() {
    }

    public static void saveVideo(Activity activity, SaveCallback callback) {
        BackgroundTasks.start(activity, new SaveTask(callback));
    }

    public interface SaveCallback {
        /**
         * Runs on a background thread.
         */
        void onSaved();
    }

    private static class SaveTask implements TaskRunner.ReadyCallback {
        private final SaveCallback callback;

        SaveTask(SaveCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReady() {
            callback.onSaved();
        }
    }
}
