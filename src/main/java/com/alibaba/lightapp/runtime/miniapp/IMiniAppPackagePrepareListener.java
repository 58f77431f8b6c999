package com.alibaba.lightapp.runtime.miniapp;

/** Hears whether a mini app's package got ready. */
public interface IMiniAppPackagePrepareListener {
    void onSuccess();

    void onFail(String errCode, String errMsg);
}
