package com.alibaba.android.dingtalkim.views.immerse;

import com.alibaba.lightapp.runtime.immerse.IImmerseCtnrDelegate;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

/** Receives the fetched delegate (applied on the UI thread) or the reason there is none. */
final class ImmerseContainerViewV2$4 implements Callback<IImmerseCtnrDelegate> {
    final ImmerseContainerViewV2 owner;

    ImmerseContainerViewV2$4(ImmerseContainerViewV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(IImmerseCtnrDelegate delegate) {
        CallbackUtils.runOnUiThread(new ImmerseContainerViewV2$4$1(this, delegate));
    }

    @Override
    public void onException(final String code, final String reason) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImmerseContainerViewV2.onDelegateError(owner, code, reason);
            }
        });
    }

    @Override
    public void onProgress(IImmerseCtnrDelegate data, int progress) {
    }
}
