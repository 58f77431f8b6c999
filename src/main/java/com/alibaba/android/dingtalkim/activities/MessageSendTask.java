/*
 * Sends a list of picked entities into the chat through the activity's location helper, but only
 * if the activity's sender is ready. Otherwise the whole batch is dropped and only a log line is
 * left. The statistics key, token and gid are used here only in the closing log line.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Parcelable;
import java.util.List;
import unnamed.ImLogger;

/** Sends the entities another screen picked (files of the space, ...) into the chat. */
final class MessageSendTask implements Runnable {
    private final ChatMsgActivityReceiver receiver;
    private final List<Parcelable> entities;
    private final String statisticsKey;
    private final String token;
    private final String gid;

    MessageSendTask(ChatMsgActivityReceiver receiver, List<Parcelable> entities, String statisticsKey, String token, String gid) {
        this.receiver = receiver;
        this.entities = entities;
        this.statisticsKey = statisticsKey;
        this.token = token;
        this.gid = gid;
    }

    @Override
    public void run() {
        ChatMsgActivity activity = receiver.getActivity();
        if (!ChatMsgActivity.isSenderReady(activity)) {
            ImLogger.logObjects(ChatMsgActivity.TAG, "entities dropped as the sender is not ready");
            return;
        }
        // Each entity is sent as its String.valueOf text with a null second argument. An empty
        // list sends nothing but still writes the sent log.
        for (Parcelable entity : entities) {
            activity.locationHelper.sendFile(String.valueOf(entity), null);
        }
        ImLogger.logStrings(ChatMsgActivity.TAG, "entities sent ", statisticsKey, " ", token, " ", gid);
    }
}
