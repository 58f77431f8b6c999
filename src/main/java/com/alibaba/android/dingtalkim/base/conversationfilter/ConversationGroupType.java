package com.alibaba.android.dingtalkim.base.conversationfilter;

/** The kind of group a conversation is, for filtering the conversation list. */
public enum ConversationGroupType {
    UNKOWN,
    DEPT_CHAT,
    ALL_MEMBER_CHAT,
    MANAGE_CHAT,
    INTERNAL_CHAT,
    COOPERRATION_CHAT,
    SERVICE_CHAT,
    PROFESSION
}
