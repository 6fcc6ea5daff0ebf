/*
 * When the task runner reports it is ready, initialises the activity's virtual feature and logs
 * how long the call took in milliseconds, measured with the wall clock.
 */
package com.cydelor.selfiecam.edit;

import android.util.Log;

import com.cydelor.selfiecam.common.util.TaskRunner;

class VirtualInitCallback implements TaskRunner.ReadyCallback {

    final PicEditActivity activity;

    VirtualInitCallback(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        long startTime = System.currentTimeMillis();
        activity.virtualFeature.init();
        Log.e("PicEditActivity", "Virtual..init elapse "
                + (System.currentTimeMillis() - startTime)+ "ms.");
    }
}
