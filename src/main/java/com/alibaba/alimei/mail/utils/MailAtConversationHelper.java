package com.alibaba.alimei.mail.utils;

import com.alibaba.alimei.sdk.api.MailApi;

/** Tells the addresses a mail can @ apart: a mail group's address, or one person's. */
public final class MailAtConversationHelper {
    private static final MailAtConversationHelper INSTANCE = new MailAtConversationHelper();

    private MailAtConversationHelper() {
    }

    public static MailAtConversationHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the mail server knows address as a mail group. */
    public static boolean isGroupAddress(String address) {
        return MailApi.isGroupAddress(address);
    }
}
