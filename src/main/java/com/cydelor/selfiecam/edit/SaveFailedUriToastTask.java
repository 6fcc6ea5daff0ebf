/*
 * Shows the generic save-failed toast on the UI thread; it is posted when the editor manager
 * returns no Uri for the edited picture.
 */
package com.cydelor.selfiecam.edit;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;

class SaveFailedUriToastTask implements Runnable {
    final PicEditSaveCallback owner;

    SaveFailedUriToastTask(PicEditSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.activity, R.string.file_save_failed);
    }
}
