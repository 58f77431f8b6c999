package com.alibaba.android.dingtalkbase.notification;

// SKELETON
public enum DtChannel {
    Mute, Message, Download, Telephone;

}
