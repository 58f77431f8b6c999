package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo;

/** The reply bar above the chat's input: the one reply being written. */
public class ReplyManager {

    private MarkdownReplyInfo reply;
    private String replyText;
    private boolean forwardText;

    /** Shows a reply of replyText; with forwardText the answer's text goes out with it. */
    public void addReply(String replyText, MarkdownReplyInfo info, boolean forwardText, boolean show) {
        this.replyText = replyText;
        this.reply = info;
        this.forwardText = forwardText;
    }

    public MarkdownReplyInfo getReply() {
        return reply;
    }

    public String getReplyText() {
        return replyText;
    }

    public boolean isForwardText() {
        return forwardText;
    }

    public void clearReply() {
        reply = null;
        replyText = null;
        forwardText = false;
    }
}
