/*
 * Configures the web screen used for the terms and privacy pages. start packs the page title and
 * URL into the launching Intent under the keys extras_title and extras_url, and the overrides tune
 * the base class hooks to show a title bar, allow back navigation inside the page and skip the
 * cache.
 */
package com.cydelor.selfiecam.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.selfiecam.common.BaseWebActivity;

public class SettingWebActivity extends BaseWebActivity {
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("extras_title", title);
        intent.putExtra("extras_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // closeButton belongs to the base class, so its icon is replaced only after
        // super.onCreate.
        closeButton.setImageResource(R.drawable.selector_close_black);
    }

    @Override
    protected void initWebSettings() {
        super.initWebSettings();

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    @Override
    protected void configureCache() {
        // LOAD_NO_CACHE makes the WebView skip its cache, so each visit fetches the current page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected boolean isTitleBarShown() {
        return true;
    }

    @Override
    protected boolean isWebBackEnabled() {
        return true;
    }
}
