package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.ErrorInfo2;
import unnamed.LiveLogger;

/**
 * Stores the fetched setting before the comment hint is refreshed, so the hint update sees the new
 * value. A failed fetch keeps the previous setting.
 */
final class ReplayActivity$10 implements DDCallback {
    final ReplayActivity this$0;

    ReplayActivity$10(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onSuccess(Object data) {
        this.this$0.interactionSetting = (LiveInteractionSettingObject) data;
        LiveLogger.log("ReplayActivity-updateSetting: ", this.this$0.interactionSetting.toString());
        this.this$0.updateCommentHint();
    }

    @Override
    public final void onFail(ErrorInfo2 errorInfo) {
    }
}
