package com.alibaba.lightapp.runtime.immerse;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.uc.webview.export.WebView;

/** An immersive container (a web page over a native page) as its host drives it. */
public interface IImmerseCtnrDelegate {
    /** Puts the container's page into the host's view with that id. */
    void commmitView(Context context, int containerViewId, String tag);

    void commmitView4Fragment(Fragment fragment, int containerViewId, String tag);

    void setImmerseCtnrUICallback(IImmerseNavUICallback callback);

    void handleCtnrMaximize();

    void handleCtnrMinimize();

    void handleClose();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Whether the page can still scroll up. */
    boolean canScrollToTop();

    void setTitle(String title);

    WebView getImmerseWebView();

    int getCtnrNavBarBackgroundColor();
}
