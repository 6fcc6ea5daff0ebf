/*
 * Opens the in-app web screen with the localized privacy-policy title and a fixed page address
 * when the first-launch dialog's policy link is tapped.
 */
package com.cydelor.selfiecam.camera;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.settings.SettingWebActivity;
import com.cydelor.selfiecam.widget.FirstLaunchDialog;

class PrivacyPolicyListener implements FirstLaunchDialog.PolicyListener {

    final CameraActivity activity;

    PrivacyPolicyListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPolicyClick() {
        SettingWebActivity.start(activity, activity.getResources().getString(R.string.str_privacy_policy), "https://www.termsfeed.com/privacy-policy/YOUR_POLICY_ID");
    }
}
