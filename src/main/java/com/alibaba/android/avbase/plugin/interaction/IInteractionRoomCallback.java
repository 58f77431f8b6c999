package com.alibaba.android.avbase.plugin.interaction;

import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsRspModel;

/** Told of an interaction room: entered, the user's name there, its plugins, failures. */
public interface IInteractionRoomCallback {
    void onEnterRoomSuccess(EnterInteractionRoomRspModel room);

    void onGetInteractionNick(String nick);

    void onGetInteractionPluginInfo(ListRoomActivePluginsRspModel plugins);

    void onError(String code, String reason, String roomId);
}
