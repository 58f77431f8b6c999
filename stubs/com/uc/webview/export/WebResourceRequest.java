// Stand-in for the third-party web engine's resource request.
package com.uc.webview.export;

import java.util.HashMap;
import java.util.Map;

public class WebResourceRequest {
    private final String mUrl;
    private final String mMethod;
    private final Map<String, String> mHeaders = new HashMap<>();

    public WebResourceRequest(String url, String method) {
        this.mUrl = url;
        this.mMethod = method;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getRequestHeaders() {
        return mHeaders;
    }
}
