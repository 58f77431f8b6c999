package com.alibaba.android.dingtalkim.plugininterface;

/** The plugin in the chat page container's slot "im_chat_navigator_slot" (the chat page's navigator). */
public interface IChatNavigatorPlugin {
}
