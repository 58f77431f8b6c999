package com.alibaba.android.dingtalkim.base.config;

/** The "+" panel of a chat: the kinds of entry it can show. */
public final class ConversationPlusConfig {
    private ConversationPlusConfig() {
    }

    public enum EntryType {
        File,
        Doc,
        Space,
        Custom
    }
}
