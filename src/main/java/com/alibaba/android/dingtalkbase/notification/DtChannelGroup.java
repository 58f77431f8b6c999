/*
 * Notification channel groups; it has a single constant, Group_Customize.
 */
package com.alibaba.android.dingtalkbase.notification;

public enum DtChannelGroup {
    Group_Customize;

}
