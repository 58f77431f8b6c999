package com.alibaba.lightapp.runtime.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.lightapp.runtime.activity.IFragmentCallback;
import com.alibaba.lightapp.runtime.model.WebViewModel;
import com.alibaba.lightapp.runtime.webview.RimetWebView;
import com.uc.webview.export.WebView;

import org.json.JSONObject;

import unnamed.RuntimeLogger;

/**
 * A fragment that shows the web page of its {@link WebViewModel} (argument "webview_model_key")
 * in a {@link RimetWebView}. The web view is made in preload, before the fragment is shown, and
 * page events are sent to the page as DOM events.
 */
public class RuntimeWebViewFragmentV4 extends Fragment {

    protected WebViewContainer webViewContainer;
    protected IFragmentCallback fragmentCallback;

    public void attachContext(Context context) {
        preload(context);
    }

    public void setFragmentCallback(IFragmentCallback callback) {
        this.fragmentCallback = callback;
    }

    /** Makes the web view and starts loading the page. */
    public void preload(Context context) {
        WebViewModel model = getArguments() == null ? null : (WebViewModel) getArguments().getSerializable("webview_model_key");
        webViewContainer = new WebViewContainer(context);
        if (fragmentCallback != null) {
            fragmentCallback.onWebViewInit((RimetWebView) webViewContainer.getWebView());
        }
        if (model != null && model.getUrl() != null) {
            webViewContainer.getWebView().loadUrl(model.getUrl());
        }
    }

    public boolean isReady() {
        return webViewContainer != null;
    }

    public WebView getCurrentWebView() {
        return webViewContainer == null ? null : webViewContainer.getWebView();
    }

    /** The page's activity results, of the pickers the page opened. */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        RuntimeLogger.info("RuntimeWebViewFragmentV4", "activity result ", requestCode, " ", resultCode);
    }

    protected void pauseWebView() {
        if (getCurrentWebView() != null) {
            getCurrentWebView().onPause();
        }
    }

    protected void resumeWebView() {
        if (getCurrentWebView() != null) {
            getCurrentWebView().onResume();
        }
    }

    public void destroyWebView() {
        if (webViewContainer != null) {
            webViewContainer.release();
            webViewContainer = null;
        }
    }

    /** The key a kept-alive page is found by again: its url. */
    protected String getKeepAliveKey() {
        return webViewContainer == null ? null : webViewContainer.getUrl();
    }

    /** Sends event name with data to the page as a DOM event on document. */
    public void dispatchEvent(String name, JSONObject data) {
        WebView webView = getCurrentWebView();
        if (webView == null) {
            return;
        }
        JSONObject detail = new JSONObject();
        try {
            detail.put("data", data == null ? new JSONObject() : data);
        } catch (org.json.JSONException e) {
            return;
        }
        webView.evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(name)
                + ", {detail: " + detail + "}));", null);
    }

    /** Holds the page's web view and remembers where it was last touched. */
    public static class WebViewContainer extends FrameLayout {
        private WebView webView;
        private int lastDownY;

        public WebViewContainer(Context context) {
            super(context);
            webView = new RimetWebView(context);
            addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastDownY = (int) ev.getY();
            }
            return super.dispatchTouchEvent(ev);
        }

        public int getLastDownY() {
            return lastDownY;
        }

        public WebView getWebView() {
            return webView;
        }

        public String getUrl() {
            return webView == null ? null : webView.getUrl();
        }

        public void release() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (webView != null) {
                removeView(webView);
                webView.destroy();
                webView = null;
            }
        }
    }
}
