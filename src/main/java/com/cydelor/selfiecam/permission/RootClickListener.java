package com.cydelor.selfiecam.permission;

import android.view.View;

/**
 * A tap anywhere on the full-screen dialog closes it and runs its action.
 */
class RootClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    RootClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onAction();
        }
    }
}
