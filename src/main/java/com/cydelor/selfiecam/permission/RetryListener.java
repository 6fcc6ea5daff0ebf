/*
 * Confirming the rationale dialog asks again for the activity's permissions; cancelling it moves
 * on to the dialog that leads to the app's settings.
 */
package com.cydelor.selfiecam.permission;

import com.cydelor.selfiecam.view.BaseDialogFragment;

class RetryListener implements BaseDialogFragment.DialogClickListener {
    final RequestPermissionActivity activity;

    RetryListener(RequestPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.checkAndRequestPermissions(activity.permissions, activity);
    }

    @Override
    public void onCancel() {
        activity.showSettingsDialog();
    }
}
