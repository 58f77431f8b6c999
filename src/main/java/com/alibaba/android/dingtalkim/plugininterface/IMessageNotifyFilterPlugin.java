package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.im.Message;

/** A configured plugin that may keep a message from notifying: true suppresses it. */
public interface IMessageNotifyFilterPlugin {
    boolean filter(Message message);
}
