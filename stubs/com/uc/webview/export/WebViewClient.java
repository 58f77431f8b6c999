// Stand-in for the third-party web engine's page client.
package com.uc.webview.export;

import com.uc.webview.export.extension.RenderProcessGoneDetail;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** The page's render process ended; true when the client handled it. */
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }
}
