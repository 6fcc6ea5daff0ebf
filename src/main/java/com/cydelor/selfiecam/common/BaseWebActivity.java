package com.cydelor.selfiecam.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sweet.selfie.makeuppro1.R;

/**
 * Shows the page named by the "extras_url" extra under a title bar carrying the "extras_title"
 * extra and a close button. Subclasses tune the settings, the cache, the title bar and whether
 * back steps through the page history.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected ImageView closeButton;
    protected WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        closeButton = findViewById(R.id.iv_web_close);
        webView = findViewById(R.id.wv_web_content);
        TextView titleView = findViewById(R.id.tv_web_title);

        findViewById(R.id.rl_web_title_bar).setVisibility(isTitleBarShown() ? View.VISIBLE : View.GONE);
        titleView.setText(getIntent().getStringExtra("extras_title"));
        closeButton.setOnClickListener(new CloseListener());

        initWebSettings();
        configureCache();
        // Links open inside this view instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("extras_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
    }

    protected void configureCache() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    protected boolean isTitleBarShown() {
        return false;
    }

    /**
     * When true, back goes to the previous page while there is one.
     */
    protected boolean isWebBackEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (isWebBackEnabled() && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private class CloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
