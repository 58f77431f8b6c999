package com.alibaba.lightapp.runtime.immerse;

import android.content.Intent;

import com.uc.webview.export.WebView;

/** A page that can be shown as an immersive container: a web page or a mini app. */
public interface IImmerseContainer {
    void setImmerseCtnrUICallback(IImmerseNavUICallback callback);

    void handleCtnrMaximize();

    void handleCtnrMinimize();

    void handleClose();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean canScrollToTop();

    void setTitle(String title);

    WebView getImmerseWebView();

    int getCtnrNavBarBackgroundColor();

    void showNavBar();

    void showCloseButton();
}
