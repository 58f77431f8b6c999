/*
 * Plugin interface registered as im_chat_menu_list; its slot method returns a list of
 * MenuPluginItem for the chat menu.
 */
package com.alibaba.android.dingtalkim.menu;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

import unnamed.MenuPluginItem;

@RegisterPlugin(value = "im_chat_menu_list")
public interface IMChatMenuListPlugin {

    @Slot
    List<MenuPluginItem> getChatMenuPluginList();
}
