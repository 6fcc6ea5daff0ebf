package com.cydelor.selfiecam.edit;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;

/**
 * Posted with runOnUiThread because the save itself runs as a BackgroundTasks task.
 */
class SaveFailedToastTask implements Runnable {
    final PicEditSaveCallback owner;

    SaveFailedToastTask(PicEditSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.activity, R.string.file_save_failed);
    }
}
