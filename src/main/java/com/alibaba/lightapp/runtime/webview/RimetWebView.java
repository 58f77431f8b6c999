package com.alibaba.lightapp.runtime.webview;

import android.content.Context;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.alibaba.lightapp.runtime.fragment.ImmerseWebViewFragment;
import com.uc.webview.export.WebView;

import unnamed.UcWebClient;
import unnamed.WebViewUtils;

/**
 * The app's web view: set up with the app's web settings, and its engine events go to a
 * {@link UcWebClient} that watches the page's health. It knows whether its page came from an
 * offline package.
 */
public class RimetWebView extends WebView {

    /** Told of the web view's own events by its host. */
    public interface IRimetWebViewCallback {
        void onShowFileChooser(ValueCallback<Uri[]> callback);

        void openFileChooser(ValueCallback<Uri> callback);

        void showChooseFileDialog(boolean showImageChoose, boolean showFileChoose);

        void openCamera();
    }

    private boolean offlinePage;
    private IRimetWebViewCallback rimetWebViewCallback;
    private ImmerseWebViewFragment.IImmerseCtnrController immerseCtnrController;

    public RimetWebView(Context context) {
        super(context);
        WebViewUtils.configureWebSettings(context, getSettings());
        setUCClient(new UcWebClient.UcWebClientBuilder().webView(this).build());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (rimetWebViewCallback == null) {
                    return false;
                }
                rimetWebViewCallback.onShowFileChooser(callback);
                return true;
            }
        });
    }

    public boolean isOfflinePage() {
        return offlinePage;
    }

    public void setOfflinePage(boolean offlinePage) {
        this.offlinePage = offlinePage;
    }

    public void setRimetWebViewCallback(IRimetWebViewCallback callback) {
        this.rimetWebViewCallback = callback;
    }

    /** The immersive container this page may drive (maximize, close, title). */
    public void setImmerseCtnrController(ImmerseWebViewFragment.IImmerseCtnrController controller) {
        this.immerseCtnrController = controller;
    }
}
