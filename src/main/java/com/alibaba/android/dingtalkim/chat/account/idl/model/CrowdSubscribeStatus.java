package com.alibaba.android.dingtalkim.chat.account.idl.model;

/** Whether the user follows a group's public account, and with notifications or quietly. */
public enum CrowdSubscribeStatus {
    SUBSCRIBED,
    SUBSCRIBED_MUTED,
    UNSUBSCRIBED;

    public static boolean isSubscribed(CrowdSubscribeStatus status) {
        return status == SUBSCRIBED || status == SUBSCRIBED_MUTED;
    }

    public static boolean isNotifyEnabled(CrowdSubscribeStatus status) {
        return status == SUBSCRIBED;
    }
}
