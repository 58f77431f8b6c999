package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A conversation as the session list shows it: the engine's conversation (or, for a search hit,
 * its fields as a map), its title, avatars and category.
 */
public class DingtalkConversation implements Serializable {
    public Conversation mConversation;
    /** Fields of a conversation not loaded from the engine, keyed "cid", "tag" ... */
    public Map<String, String> mConversationMap;
    public HashMap<String, String> mExtension;
    public List<UserIconObject> mediaIdList;
    public String title;
    public int displayType;
    public long categoryType;
    public String categoryTitle;

    /**
     * Wraps a conversation for display; null for null. withExtension copies the conversation's
     * extension into mExtension (read by ConversationUtils.getOrgIdFromDing for a recipient's org).
     */
    public static DingtalkConversation castToDisplay(Conversation conversation, boolean withExtension) {
        if (conversation == null) {
            return null;
        }
        DingtalkConversation result = new DingtalkConversation();
        result.mConversation = conversation;
        if (withExtension && conversation.extension() != null) {
            result.mExtension = new HashMap<>(conversation.extension());
        }
        return result;
    }
}
