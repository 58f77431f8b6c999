/*
 * Builds one custom message of the conference id and action and hands it to sendToAll for every
 * picked chat.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Invites a chat to a running conference: a message with the conference id and the action. */
public class TeleConfForwardHandler extends BaseForwardHandler {

    final String conferenceId;
    /**
     * Sent under "confAction" beside the id; its value comes from the caller.
     */
    final String confAction;

    public TeleConfForwardHandler(String conferenceId, String confAction) {
        this.conferenceId = conferenceId;
        this.confAction = confAction;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        // Both values go in as given, null included, because HashMap accepts null values.
        Map<String, String> fields = new HashMap<>();
        fields.put("conferenceId", conferenceId);
        fields.put("confAction", confAction);
        sendToAll(activity, targets, new MessageContent.CustomMessageContent(null, fields));
    }
}

