/*
 * Forwards a live-config fetch result, unchanged, to an optional inner callback. When that
 * callback is null, both success and failure do nothing.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.ErrorInfo2;
import unnamed.LiveConfig;

final class LiveConfigRelayCallback implements DDCallback {
    final DDCallback callback;
    final ReplayActivity activity;

    LiveConfigRelayCallback(ReplayActivity activity, DDCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object data) {
        // The cast runs even when no inner callback is set, so a result that is not a LiveConfig
        // throws in every case.
        LiveConfig config = (LiveConfig) data;
        if (this.callback != null) {
            this.callback.onSuccess(config);
        }
    }

    @Override
    public final void onFail(ErrorInfo2 errorInfo) {
        if (this.callback != null) {
            this.callback.onFail(errorInfo);
        }
    }
}
