package com.alibaba.lightapp.runtime.activity;

import com.alibaba.lightapp.runtime.Component;
import com.alibaba.lightapp.runtime.INuvaContext;
import com.alibaba.lightapp.runtime.webview.RimetWebView;

/** What a web-page fragment asks of the screen that hosts it. */
public interface IFragmentCallback {
    void updateActionBarByUrl(String url);

    Component.DelegateModel provideDelegateModel(Class<? extends Component.DelegateModel> modelClass);

    void onWebViewInit(RimetWebView wv);

    INuvaContext getNuvaContext();

    void setMenuShow(boolean isShow);
}
