package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.avbase.plugin.title.TitleWidget;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.ActivityUtils;
import unnamed.LiveLogger;
import unnamed.TitleData;

/** The anchor's profile, fetched for the title bar: its nick and avatar fill the title. */
final class ReplayActivity$9 implements ApiEventListener<UserProfileObject> {
    final ReplayActivity this$0;
    final TitleData val$titleData;
    final TitleWidget val$titleView;

    ReplayActivity$9(ReplayActivity this$0, TitleData titleData, TitleWidget titleView) {
        this.this$0 = this$0;
        this.val$titleData = titleData;
        this.val$titleView = titleView;
    }

    @Override
    public final void onDataReceived(UserProfileObject profile) {
        if (profile == null || !ActivityUtils.isAlive(this.this$0)) {
            return;
        }
        this.val$titleData.nick = profile.nick;
        this.val$titleData.avatarMediaId = profile.avatarMediaId;
        this.val$titleView.setData(this.val$titleData);
    }

    @Override
    public final void onException(String code, String reason) {
        LiveLogger.log("ReplayActivity-fetchUserProfile failed: ", code, reason);
    }
}
