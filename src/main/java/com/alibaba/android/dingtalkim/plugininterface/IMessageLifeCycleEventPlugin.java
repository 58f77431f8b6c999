package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.im.Message;

/** A plugin of the message life-cycle slot: told of each message before it is sent. */
public interface IMessageLifeCycleEventPlugin {

    void onMessagePreSend(Message message);
}
