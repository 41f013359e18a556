/*
 * Opens the address passed in the "url" extra inside this activity's WebView.
 */
package com.norvidor.treasureonline.main.shouye;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.taldazo.treasureonline.R;

/**
 * 首页广告详情：在 WebView 中打开广告的链接（extra "url"）。
 */
public class BannerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleText("详情");
        setContentView(R.layout.activity_banner);
        WebView webView = (WebView) findViewById(R.id.webview);
        // JavaScript is switched on before loading so that scripts on the first page run too.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra skips loadUrl and leaves the page blank instead of failing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
