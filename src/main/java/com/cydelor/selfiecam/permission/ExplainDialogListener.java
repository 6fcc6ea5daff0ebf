/*
 * Acts on the two buttons of the permission explanation dialog. Both mark the dialog as already
 * shown in the activity; confirming then requests the activity's permissions with the activity as
 * callback, while cancelling returns RESULT_CANCELED and closes the activity.
 */
package com.cydelor.selfiecam.permission;

import com.cydelor.selfiecam.view.BaseDialogFragment;

/**
 * Confirm on the explain dialog starts the system request; cancel gives up.
 */
class ExplainDialogListener implements BaseDialogFragment.DialogClickListener {
    final RequestPermissionActivity activity;

    ExplainDialogListener(RequestPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.dialogShown = true;
        activity.checkAndRequestPermissions(activity.permissions, activity);
    }

    @Override
    public void onCancel() {
        activity.dialogShown = true;
        activity.setResult(RequestPermissionActivity.RESULT_CANCELED);
        activity.finish();
    }
}
