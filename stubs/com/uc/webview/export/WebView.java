// Stand-in for the third-party web engine's view (a web engine): Android's own WebView, which is its own
// core view.
package com.uc.webview.export;

import android.content.Context;
import android.view.View;

public class WebView extends android.webkit.WebView {

    private WebViewClient mUcClient;

    public WebView(Context context) {
        super(context);
    }

    /** The view that draws and scrolls the page. */
    public View getCoreView() {
        return this;
    }

    public void setWebViewClient(WebViewClient client) {
        this.mUcClient = client;
    }

    public WebViewClient getUcWebViewClient() {
        return mUcClient;
    }

    private com.uc.webview.export.extension.UCClient mUCClient;

    /** The extension client that hears the engine's page events. */
    public void setUCClient(com.uc.webview.export.extension.UCClient client) {
        this.mUCClient = client;
    }

    public com.uc.webview.export.extension.UCClient getUCClient() {
        return mUCClient;
    }
}
