/*
 * Receives the result of a user-profile fetch for the replay screen's title. On data it copies the
 * nick and avatar media id into the shared TitleData and pushes it to the title widget; on failure
 * it only logs the code and reason.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.avbase.plugin.title.TitleWidget;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.ActivityUtils;
import unnamed.LiveLogger;
import unnamed.TitleData;

/** The anchor's profile, fetched for the title bar: its nick and avatar fill the title. */
final class AnchorProfileListener implements ApiEventListener<UserProfileObject> {
    final ReplayActivity activity;
    final TitleData titleData;
    final TitleWidget titleView;

    AnchorProfileListener(ReplayActivity activity, TitleData titleData, TitleWidget titleView) {
        this.activity = activity;
        this.titleData = titleData;
        this.titleView = titleView;
    }

    @Override
    public final void onDataReceived(UserProfileObject profile) {
        // A null profile, or an activity that is no longer alive, is dropped, so a late reply
        // never touches a finished screen's views.
        if (profile == null || !ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.titleData.nick = profile.nick;
        this.titleData.avatarMediaId = profile.avatarMediaId;
        this.titleView.setData(this.titleData);
    }

    @Override
    public final void onException(String code, String reason) {
        LiveLogger.log("ReplayActivity-fetchUserProfile failed: ", code, reason);
    }
}
