/*
 * Stores the interaction settings fetched for ReplayActivity in its interactionSetting field, logs
 * them and refreshes the comment hint. Failures are ignored.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.ErrorInfo2;
import unnamed.LiveLogger;

final class InteractionSettingCallback implements DDCallback {
    final ReplayActivity activity;

    InteractionSettingCallback(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // The field is assigned before the hint refresh. A null result would throw at the toString
        // call below, so the hint would not be refreshed.
        this.activity.interactionSetting = (LiveInteractionSettingObject) data;
        LiveLogger.log("ReplayActivity-updateSetting: ", this.activity.interactionSetting.toString());
        this.activity.updateCommentHint();
    }

    @Override
    public final void onFail(ErrorInfo2 errorInfo) {
    }
}
