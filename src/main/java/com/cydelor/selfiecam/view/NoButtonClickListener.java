package com.cydelor.selfiecam.view;

import android.view.View;

/**
 * The cancel button: closes the dialog and tells its listener, if any.
 */
class NoButtonClickListener implements View.OnClickListener {
    final BaseDialogFragment dialog;

    NoButtonClickListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
