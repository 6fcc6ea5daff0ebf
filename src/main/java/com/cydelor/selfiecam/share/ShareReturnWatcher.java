/*
 * Is registered on the Application by ShareHelper.show and removed again by dismiss, so it watches
 * only while a sheet is open. Every activity of the app passes through it, but only a resume of
 * the helper's own activity ends the share; onActivityBack unregisters this watcher before running
 * the closing task.
 */
package com.cydelor.selfiecam.share;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Notices the sharing activity coming back to the front, which means the share sheet has closed.
 */
class ShareReturnWatcher implements Application.ActivityLifecycleCallbacks {

    final ShareHelper helper;

    ShareReturnWatcher(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == helper.activity) {
            helper.onActivityBack();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
