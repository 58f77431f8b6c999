// Stand-in for the IM engine's page of messages: the messages (oldest first) and whether more exist.
package com.alibaba.wukong.im.message;

import java.util.ArrayList;
import java.util.List;

public class PaginationMessageObject {

    public List<MessageImpl> mMessages = new ArrayList<>();
    public boolean mHasMore;

    /** A page read from local storage. */
    @SuppressWarnings("unchecked")
    public static PaginationMessageObject createLocalResult(List<? extends MessageImpl> messages) {
        PaginationMessageObject o = new PaginationMessageObject();
        if (messages != null) {
            o.mMessages.addAll(messages);
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    public void setMessageList(List messages) {
        mMessages = messages == null ? new ArrayList<MessageImpl>() : new ArrayList<MessageImpl>(messages);
    }

    @SuppressWarnings("unchecked")
    public void addMessageList(int index, List messages) {
        if (messages != null) {
            mMessages.addAll(Math.max(0, Math.min(index, mMessages.size())), messages);
        }
    }

    @SuppressWarnings("unchecked")
    public void appendMessageList(List messages) {
        if (messages != null) {
            mMessages.addAll(messages);
        }
    }

    public boolean isEmpty() {
        return mMessages.isEmpty();
    }

    public int size() {
        return mMessages.size();
    }
}
