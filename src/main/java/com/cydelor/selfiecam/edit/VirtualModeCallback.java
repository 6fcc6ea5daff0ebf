/*
 * Applies the mode fixed at construction to the activity's virtual feature once the task runner
 * reports it is ready.
 */
package com.cydelor.selfiecam.edit;

import com.cydelor.selfiecam.common.util.TaskRunner;

class VirtualModeCallback implements TaskRunner.ReadyCallback {

    final PicEditActivity activity;
    final int mode;

    VirtualModeCallback(PicEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onReady() {
        activity.virtualFeature.applyMode(mode);
    }
}
