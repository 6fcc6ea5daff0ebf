/*
 * Shows the settings screen, where two switches mirror the watermark and mirror flags held by the
 * CameraSettings singleton and rows open the store page, the feedback screen and web pages.
 * onCreate inflates the layout, then initViews binds the views, seeds the switches and registers
 * this activity as both click and switch listener. Row clicks go through onClick, which logs
 * analytics for the two toggle rows and flips the matching switch. Switch changes come back
 * through onSwitchChanged, which writes the new value to CameraSettings.
 */
package com.cydelor.selfiecam.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.NetworkUtils;
import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.cydelor.selfiecam.common.BaseActivity;
import com.cydelor.selfiecam.common.analytics.EventTracker;
import com.cydelor.selfiecam.settings.feedback.FeedbackActivity;
import com.cydelor.selfiecam.widget.CustomSwitch;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CustomSwitch.SwitchChangeListener {

    private CustomSwitch watermarkSwitch;
    private CustomSwitch mirrorSwitch;
    private TextView versionView;

    /**
     * Launches this screen from any Context; no extras are needed because every value shown is
     * read from CameraSettings when the screen is created.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens this app's store listing; with no network it returns without any message, and the
     * referrer parameter tags the visit with a rate source.
     */
    private void openMarket() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()
                    + "&referrer=utm_source%3Drate"));
            // Pinning the store app's package lets only that app handle the intent, so when it is
            // absent startActivity throws ActivityNotFoundException and the catch below shows a
            // toast instead.
            goToMarket.setPackage("com.android.vending");
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.text_not_installed_market_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        versionView = findViewById(R.id.tv_version);
        watermarkSwitch = findViewById(R.id.switch_watermark);
        mirrorSwitch = findViewById(R.id.switch_mirror);

        String versionTxt = String.format(getResources().getString(R.string.str_app_version), "1.0.0");
        versionView.setText(versionTxt);
        // Switches are seeded before this activity is registered as their listener, so setting the
        // initial state cannot reach onSwitchChanged and write the same values back.
        watermarkSwitch.setSwitchOn(CameraSettings.getInstance().isWatermarkEnabled());
        mirrorSwitch.setSwitchOn(CameraSettings.getInstance().isMirrorEnabled());
        watermarkSwitch.setOnSwitchChangeListener(this);
        mirrorSwitch.setOnSwitchChangeListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.fl_watermark).setOnClickListener(this);
        findViewById(R.id.fl_mirror).setOnClickListener(this);
        findViewById(R.id.fl_rate).setOnClickListener(this);
        findViewById(R.id.fl_feedback).setOnClickListener(this);
        findViewById(R.id.fl_service).setOnClickListener(this);
        findViewById(R.id.fl_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID. The watermark and mirror rows only log an event and toggle the
        // switch, which leaves storing the value to onSwitchChanged; close behaves like the back
        // key.
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.fl_service:
                SettingWebActivity.start(
                    this,
                    getResources().getString(R.string.str_terms_of_use),
                    "https://www.termsfeed.com/privacy-policy/PRIVACY_POLICY_ID");
                break;
            case R.id.fl_policy:
                SettingWebActivity.start(
                    this,
                    getResources().getString(R.string.str_privacy_policy),
                    "https://www.termsfeed.com/privacy-policy/PRIVACY_POLICY_ID");
                break;
            case R.id.fl_rate:
                openMarket();
                break;
            case R.id.fl_watermark:
                EventTracker.trackEvent(getApplicationContext(), "setting_button_click", "feature", "watermark");
                watermarkSwitch.toggle();
                break;
            case R.id.fl_mirror:
                EventTracker.trackEvent(getApplicationContext(), "setting_button_click", "feature", "mirror_mode");
                mirrorSwitch.toggle();
                break;
            case R.id.fl_feedback:
                FeedbackActivity.start(this);
                break;
            default:
                break;

        }
    }

    //== Activity Life Cycle
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged on every creation, including recreation after a configuration change.
        EventTracker.trackEvent(getApplicationContext(), "setting_show");

        // The layout must be set before initViews, because its findViewById lookups need the
        // inflated views.
        setContentView(R.layout.activity_setting_widgets);
        initViews();
    }

    @Override
    public void onSwitchChanged(CustomSwitch view, boolean isOn) {
        // Maps the switch's view ID to the matching CameraSettings setter, so a switch flipped by
        // its row or by touch is stored the same way; unknown IDs are ignored.
        switch (view.getId()) {
            case R.id.switch_watermark:
                CameraSettings.getInstance().setWatermark(isOn);
                break;
            case R.id.switch_mirror:
                CameraSettings.getInstance().setMirrorMode(isOn);
                break;
            default:
                break;
        }
    }
}
