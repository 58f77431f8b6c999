package com.alibaba.android.dingtalkim.impls;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.List;

/** What the photo browser pages through: the chat's images around the tapped one. */
public class MessagePhotoObjectsFetcher implements Serializable {
    public Message mCursor;
    public String mCurImageUrl;
    public String mCurImageThumbUrl;
    public List<String> mImageList;
    public Conversation mConversation;
}
