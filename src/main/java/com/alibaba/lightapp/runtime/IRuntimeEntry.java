package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * A web page runtime a native page hosts: its view, the page it loads, and the host's life passed
 * on to it.
 */
public interface IRuntimeEntry {
    View getView();

    void loadUrl(String url);

    void handleCreate();

    void handleStart();

    void handleResume();

    void handlePause();

    void handleStop();

    void handleDestroy();

    /** The runtime of a plain web view, used while no light-app runtime is registered. */
    final class WebViewEntry implements IRuntimeEntry {
        private final WebView webView;

        public WebViewEntry(Activity activity) {
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public void loadUrl(String url) {
            if (url != null) {
                webView.loadUrl(url);
            }
        }

        @Override
        public void handleCreate() {
        }

        @Override
        public void handleStart() {
        }

        @Override
        public void handleResume() {
            webView.onResume();
        }

        @Override
        public void handlePause() {
            webView.onPause();
        }

        @Override
        public void handleStop() {
        }

        @Override
        public void handleDestroy() {
            webView.destroy();
        }
    }
}
