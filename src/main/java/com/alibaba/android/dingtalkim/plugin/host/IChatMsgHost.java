package com.alibaba.android.dingtalkim.plugin.host;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;

/** The chat screen as its plugins and containers see it. */
public interface IChatMsgHost {

    Conversation getConversation();

    Activity getActivity();
}
