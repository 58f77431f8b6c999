package com.alibaba.android.dingtalk.extension.js;

import unnamed.BridgeResult;

/** Receives what a bundle's JS API or subscription answers a web page. */
public interface JsCallback {
    /**
     * @param isFinished true for a success, false for an error
     * @param result     the answer: its data, and the error code and message on an error
     */
    void onResult(boolean isFinished, BridgeResult result);
}
