package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.im.Message;

/** A plugin that may take a message row's long click for itself (true: no menu is shown). */
public interface IMsgItemViewClickEventInterceptor {

    boolean onInterceptLongClick(Message message);
}
