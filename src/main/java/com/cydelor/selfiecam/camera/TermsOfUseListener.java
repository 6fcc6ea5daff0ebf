/*
 * Opens the in-app web screen with the localized terms-of-use title and a fixed page address when
 * the first-launch dialog's terms link is tapped.
 */
package com.cydelor.selfiecam.camera;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.settings.SettingWebActivity;
import com.cydelor.selfiecam.widget.FirstLaunchDialog;

class TermsOfUseListener implements FirstLaunchDialog.TermsListener {

    final CameraActivity activity;

    TermsOfUseListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTermsClick() {
        SettingWebActivity.start(activity, activity.getResources().getString(R.string.str_terms_of_use), "https://www.termsfeed.com/privacy-policy/YOUR_POLICY_ID");
    }
}
