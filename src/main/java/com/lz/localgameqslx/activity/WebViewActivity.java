package com.lz.localgameqslx.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;

/**
 * Shows the web page of the intent's "url" (e.g. the agreement pages in the assets), with a
 * title bar whose back button closes it.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        final TextView tvTitle = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.webview);
        // Links stay inside this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
