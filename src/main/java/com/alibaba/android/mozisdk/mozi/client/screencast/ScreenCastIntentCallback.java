/*
 * Second step of a cast request: it takes the consent Intent and hands it, with the config's
 * notification factory and the caller's callback, to requestScreenCast. Failures pass through
 * unchanged.
 */
package com.alibaba.android.mozisdk.mozi.client.screencast;

import android.content.Intent;

import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.CallbackUtils2;
import unnamed.ErrorInfo2;

/**
 * 获取录屏授权Intent后的回调
 */
public final class ScreenCastIntentCallback implements DDCallback<Intent> {
    final MediaProjectionRequester requester;
    final DDCallback callback;
    final ScreenCaster.ScreenCastConfig config;

    public ScreenCastIntentCallback(MediaProjectionRequester requester, DDCallback callback,
                                    ScreenCaster.ScreenCastConfig config) {
        this.requester = requester;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onSuccess(Intent intent) {
        // 获取到intent之后用intent申请录屏
        if (!requester.projectionActive) {
            // Reached when projectionActive is already false: the cast counts as canceled and no
            // service is started.
            CallbackUtils2.notifyFail(callback, ErrorInfo2.create("screen cast request canceled"));
            return;
        }
        requester.requestScreenCast(config.factory, intent, callback);
    }

    @Override
    public void onFail(ErrorInfo2 errorInfo) {
        CallbackUtils2.notifyFail(callback, errorInfo);
    }
}
