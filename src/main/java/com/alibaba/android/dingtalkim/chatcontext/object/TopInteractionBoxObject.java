package com.alibaba.android.dingtalkim.chatcontext.object;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.im.Conversation;

import java.util.Collections;
import java.util.List;

/** A box pinned above a chat: its id, the chat, and the card it shows. */
public class TopInteractionBoxObject {
    public String boxId;
    public String cid;
    public TopInteractionBoxCardObject boxData;

    /** The boxes pinned in conversation: its "top_interaction_boxes" extension (a JSON list). */
    public static List<TopInteractionBoxObject> listOf(Conversation conversation) {
        String json = conversation == null ? null : conversation.extension("top_interaction_boxes");
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        try {
            return JSON.parseArray(json, TopInteractionBoxObject.class);
        } catch (RuntimeException e) {
            return Collections.emptyList();
        }
    }
}
