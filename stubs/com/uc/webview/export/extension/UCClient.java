// Stand-in for the third-party web engine's extension client: every hook has a no-op default.
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public abstract class UCClient {

    /** Result of moving the cursor to a text input. */
    public static class MoveCursorToTextInputResult {
        public boolean success;
    }

    public WebResourceRequest onWillSendRequest(WebResourceRequest request) {
        return request;
    }

    public void onWebViewEvent(WebView view, int event, Object data) {
    }

    public void onSaveFormDataPrompt(int id, ValueCallback<Boolean> callback) {
    }

    public void onReceivedDispatchResponse(HashMap<String, String> response) {
    }

    public boolean onWillInterceptResponse(HashMap<String, String> response) {
        return false;
    }

    public void onFirstLayoutFinished(boolean finished, String url) {
    }

    public void onFirstVisuallyNonEmptyDraw() {
    }

    public void onMoveCursorToTextInput(MoveCursorToTextInputResult result) {
    }

    public void onResourceDidFinishLoading(String url, long time) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url, int type) {
        return false;
    }

    public void onGeneralPermissionsShowPrompt(Map<String, String> params, ValueCallback<Map<String, String>> callback) {
    }
}
