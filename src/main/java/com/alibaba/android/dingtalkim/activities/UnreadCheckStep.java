package com.alibaba.android.dingtalkim.activities;

import com.alibaba.wukong.im.Message;

import java.util.List;

import unnamed.ResourceIds2;

/**
 * A step of the chat's first load: with messages that came while the chat was closed, a tip tells
 * how many, or, when the user was mentioned above the shown page, that they were mentioned.
 */
public final class UnreadCheckStep {
    public final ChatMsgActivity.ListController parent;
    private final int count;

    UnreadCheckStep(ChatMsgActivity.ListController parent, int count) {
        this.parent = parent;
        this.count = count;
    }

    void run() {
        ChatMsgActivity activity = parent.getActivity();
        List<Message> shown = activity.chatMessageList == null ? null : activity.chatMessageList.getMessages();
        if (count <= 0 || shown == null || shown.isEmpty()) {
            return;
        }
        int total = shown.size();
        int read = Math.max(0, total - count);
        Message firstUnread = shown.get(read);
        MessageCompareCallback callback = new MessageCompareCallback(this, total, read, count, firstUnread);
        if (activity.atType == null) {
            callback.onSuccess(new ChatMsgActivity.CompareResult(0, firstUnread));
        } else {
            activity.getMessageAndCompareOffset(shown.get(total - 1), count, callback);
        }
    }
}
