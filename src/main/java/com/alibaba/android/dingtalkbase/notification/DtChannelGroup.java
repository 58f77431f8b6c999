package com.alibaba.android.dingtalkbase.notification;

// SKELETON
public enum DtChannelGroup {
    Group_Customize;

}
