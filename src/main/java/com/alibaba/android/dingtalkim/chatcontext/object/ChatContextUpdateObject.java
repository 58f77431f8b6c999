package com.alibaba.android.dingtalkim.chatcontext.object;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.im.Conversation;

/**
 * A chat's context switches: the shared ones in the conversation's extension, the user's own in
 * its local extras, each as JSON under "chat_context_update".
 */
public class ChatContextUpdateObject {
    static final String KEY = "chat_context_update";

    public ChatContextUpdateDetailObject topInteractionObject;

    public static ChatContextUpdateObject getObject(Conversation conversation) {
        return conversation == null ? null : parse(conversation.extension(KEY));
    }

    public static ChatContextUpdateObject getPrivateObject(Conversation conversation) {
        return conversation == null ? null : parse(conversation.localExtras(KEY));
    }

    private static ChatContextUpdateObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, ChatContextUpdateObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
