/*
 * Shows a web page whose URL arrives in the launching intent's "content" extra. initData sets up
 * the WebView once, and onAutoRefresh loads the URL a single time and keeps the WebView focused.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

//页面内容为web
public class SharedWebActivity extends BaseActivity {
    private String url;
    private WebView webView;
    /**
     * Makes sure the URL is loaded only once, even though onAutoRefresh may run many times.
     */
    private Boolean urlLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_web);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the extra is missing, url stays null and onAutoRefresh never loads anything.
            url = bundle.getString("content");
        }
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarColor(R.color.color_dark);
        // The null check keeps the WebView settings and client from being applied again if
        // initData runs more than once.
        if (webView == null) {
            webView = ((WebView)findViewById(R.id.activity_shared_web));
            // Cached copies are used when present, even if stale; the network is used only when
            // nothing is cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkImage(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true consumes every navigation request, so links tapped inside the
                    // page do not open.
                    return true;//此处已拦截
                }
            });
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onAutoRefresh() {
        if (!urlLoaded && !StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
            urlLoaded = true;
        }
        // Focus is requested so the page receives key and input events, such as keyboard input in
        // its forms.
        if (!webView.isFocused()) {
            webView.requestFocus();
        }
    }
}
