package com.cydelor.selfiecam.view;

import android.view.View;

/**
 * The confirm button: closes the dialog and tells its listener, if any.
 */
class YesButtonClickListener implements View.OnClickListener {
    final BaseDialogFragment dialog;

    YesButtonClickListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
