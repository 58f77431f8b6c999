package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsRspModel;
import com.alibaba.android.avbase.plugin.interaction.IInteractionRoomCallback;

import unnamed.LiveLogger;

/**
 * The replay's interaction room: a room whose config turns the barrage off hides it; the nick the
 * viewer has in the room is kept for comments echoed locally.
 */
final class ReplayInteractionRoomCallback implements IInteractionRoomCallback {
    final ReplayActivity activity;

    ReplayInteractionRoomCallback(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEnterRoomSuccess(EnterInteractionRoomRspModel room) {
        if (room != null && room.configModel != null && Boolean.FALSE.equals(room.configModel.enableBarrage)) {
            ReplayActivity.setBarrageForcedHidden(this.activity, true);
        }
    }

    @Override
    public final void onGetInteractionNick(String nick) {
        this.activity.replayData.nickname = nick;
    }

    @Override
    public final void onGetInteractionPluginInfo(ListRoomActivePluginsRspModel plugins) {
    }

    @Override
    public final void onError(String code, String reason, String roomId) {
        LiveLogger.log("ReplayActivity-interactionRoom error: ", code, reason, roomId);
    }
}
