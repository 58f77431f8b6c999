package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.wukong.im.Conversation;

/** Base of the chat screens: the conversation shown. */
public class ChatMsgBaseActivity extends IMBaseActivity {

    protected Conversation mConversation;

    public Conversation getConversation() {
        return mConversation;
    }
}
