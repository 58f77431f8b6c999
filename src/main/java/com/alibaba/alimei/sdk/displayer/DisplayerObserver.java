package com.alibaba.alimei.sdk.displayer;

import com.alibaba.alimei.framework.exception.AlimeiSdkException;

/** Told how a mail list displayer's loading goes. */
public interface DisplayerObserver {
    void onDataChanged();

    void onPreloadSuccess();

    void onLoadStarted();

    void onLoadSuccess();

    void onLoadError(AlimeiSdkException e);
}
