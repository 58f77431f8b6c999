package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.wukong.im.Conversation;

/** Education groups: groups of a school, and among them the groups of one class. */
public final class EduGroupUtils {

    private EduGroupUtils() {
    }

    public static boolean isEduGroup(Conversation conversation) {
        return ConversationUtils.isEducationGroup(conversation);
    }

    public static boolean isEduClassGroup(Conversation conversation) {
        return isEduGroup(conversation) && "class".equals(conversation.extension("eduGroupType"));
    }
}
