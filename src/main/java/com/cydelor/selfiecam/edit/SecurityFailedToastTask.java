/*
 * Shows the security-specific save-failed toast on the UI thread; it is posted when saving the
 * edited picture throws a SecurityException.
 */
package com.cydelor.selfiecam.edit;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.ToastUtil;

class SecurityFailedToastTask implements Runnable {
    final PicEditSaveCallback owner;

    SecurityFailedToastTask(PicEditSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show(
                owner.activity,
                R.string.file_save_failed_security);
    }
}
