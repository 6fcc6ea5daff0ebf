package com.cydelor.selfiecam.camera;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;
import com.cydelor.selfiecam.common.util.ProgressHelper;

/**
 * Failure step when the copied video file is missing.
 */
class SaveFailedRunnable implements Runnable {

    final AutoSaveVideoCallback owner;

    SaveFailedRunnable(final AutoSaveVideoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows the toast, then ends loading and re-enables the controls, as the success path does.
        ToastUtil.show(owner.owner.activity, R.string.file_save_failed);
        ProgressHelper.hide();
        owner.owner.activity.setControlsEnabled(true);
    }
}
