package com.alibaba.android.dingtalkim.imtools.reply;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/** A reply being written: the quoted text shown above the input, whom it @s, the message answered. */
public class MarkdownReplyInfo {

    /** Told when the reply bar is closed without sending. */
    public interface ReplyCloseListener {
        void onClose();
    }

    public Message message;
    public String replyText;
    public Map<String, String> atInfoMap = new HashMap<>();
    public ReplyCloseListener closeListener;

    public boolean isValid() {
        return message != null && !TextUtils.isEmpty(replyText);
    }

    public void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
