package com.cydelor.selfiecam.edit;

import android.app.Activity;

import com.cydelor.selfiecam.view.BaseDialogFragment;

/**
 * Confirming the exit dialog leaves the editor without a result; cancelling only closes it.
 */
class ExitDialogClickListener implements BaseDialogFragment.DialogClickListener {
    final PicEditActivity activity;

    ExitDialogClickListener(PicEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finishWithCode(Activity.RESULT_CANCELED);
    }

    @Override
    public void onCancel() {
    }
}
