package com.alibaba.android.dingtalkim;

import com.alibaba.wukong.im.Conversation;

import java.util.Map;

/** The chat page as its menus and plugins see it. */
public interface IChatMsgView {

    /** The chat shown. */
    Conversation getConversation();

    /** Records a tap on an entry of the "+" panel. */
    void addAppModelClickStatistic(String name, Map<String, String> params);

    /** Opens the picker of local files to send into the chat. */
    void showSelectFile();
}
