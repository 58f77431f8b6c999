package com.alibaba.android.dingtalkim.base.config;

import com.alibaba.android.dingtalkbase.notification.DtNotificationBuilder;
import com.alibaba.wukong.im.Message;

/** Fills in the look and the tap intent of a message notification. */
public interface INotificationBuilderConfig {
    void onNotificationBuilderConfig(DtNotificationBuilder builder, Message message);
}
