/*
 * Both show and hide hand their work to runOnMain, so the shared dialog field is only read and
 * written on the main thread; ShowTask dismisses the previous dialog before building a new one.
 */
package com.cydelor.selfiecam.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One app-wide busy indicator: a spinner in a dialog that can't be cancelled. show replaces any
 * indicator still up; hide may be called from any thread and when nothing is shown.
 */
public final class ProgressHelper {

    /**
     * The dialog now on screen, or null when none is up.
     */
    private static Dialog dialog;

    private ProgressHelper() {
    }

    public static void show(Activity activity) {
        runOnMain(new ShowTask(activity));
    }

    public static void hide() {
        runOnMain(new HideTask());
    }

    private static void runOnMain(Runnable task) {
        // On the main thread the task runs at once; from any other thread it is posted and runs
        // later, after work already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private static void dismissCurrent() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was no longer showing, so a later hide does nothing.
            dialog = null;
        }
    }

    private static class ShowTask implements Runnable {
        private final Activity activity;

        ShowTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            dismissCurrent();
            // A finishing activity gets no dialog, but the old one was already dismissed, so this
            // show acts like hide.
            if (activity.isFinishing()) {
                return;
            }
            Dialog progress = new Dialog(activity);
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(new ProgressBar(activity));
            progress.setCancelable(false);
            Window window = progress.getWindow();
            if (window != null) {
                // Transparent window background, so only the spinner is visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progress.show();
            dialog = progress;
        }
    }

    private static class HideTask implements Runnable {
        @Override
        public void run() {
            dismissCurrent();
        }
    }
}
