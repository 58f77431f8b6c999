package com.alibaba.android.dingtalkim.plugininterface;

/** The plugin in the chat page container's slot "im_chat_bubble_bg_slot" (the bubbles' background). */
public interface IChatBubbleBgPlugin {
}
