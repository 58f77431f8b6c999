package com.alibaba.android.dingtalkim.impls;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;

/** What the encrypted chat's photo browser pages through: the conversation's images from the cursor message. */
public class MessageEncryptPhotoObjectsFetcher implements Serializable {
    public final Conversation mConversation;
    public final Message mCursor;

    public MessageEncryptPhotoObjectsFetcher(Conversation conversation, Message cursor) {
        this.mConversation = conversation;
        this.mCursor = cursor;
    }
}
