package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.ErrorInfo2;
import unnamed.LiveConfig;

/**
 * Relays the config result to the caller's callback. A null callback silently drops both success
 * and failure.
 */
final class ReplayActivity$27 implements DDCallback {
    final DDCallback val$callback;
    final ReplayActivity this$0;

    ReplayActivity$27(ReplayActivity this$0, DDCallback dDCallback) {
        this.this$0 = this$0;
        this.val$callback = dDCallback;
    }

    @Override
    public final void onSuccess(Object data) {
        LiveConfig config = (LiveConfig) data;
        if (this.val$callback != null) {
            this.val$callback.onSuccess(config);
        }
    }

    @Override
    public final void onFail(ErrorInfo2 errorInfo) {
        if (this.val$callback != null) {
            this.val$callback.onFail(errorInfo);
        }
    }
}
