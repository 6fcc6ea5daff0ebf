/*
 * Dialog action that sends the user to this app's settings screen through the owning
 * RequestPermissionActivity.
 */
package com.cydelor.selfiecam.permission;

class OpenSettingsListener implements PermissionDialog.ActionListener {
    final RequestPermissionActivity activity;

    OpenSettingsListener(RequestPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.openAppSettings();
    }
}
