package com.alibaba.lightapp.runtime.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * A web page in a plain web view: the page of the "url" extra, for the light app of the "appId"
 * extra (0 when none).
 */
public class CommonWebViewActivity extends DingtalkBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /** The page shown, or the one asked for before it loads. */
    public String getUrl() {
        String url = webView == null ? null : webView.getUrl();
        return url != null ? url : getIntent().getStringExtra("url");
    }

    public long getAppId() {
        return getIntent().getLongExtra("appId", 0L);
    }
}
