package com.alibaba.android.dingtalkim.imtools.reply;

import android.text.TextUtils;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

/**
 * Replies quoted as markdown: "> sender: text", the text cut to 100 characters, or the part of it
 * chosen. Only text messages are replied to this way.
 */
public final class MarkdownReplyUtils {

    private static final int MAX_QUOTE = 100;

    private MarkdownReplyUtils() {
    }

    public static boolean isMarkdownReply(Message message, String userName) {
        return message != null && !TextUtils.isEmpty(userName)
                && message.messageContent() instanceof MessageContent.TextContent;
    }

    public static MarkdownReplyInfo createReply(MarkdownReplyGenerateParam param) {
        if (param == null || !isMarkdownReply(param.message, param.sourceText)) {
            return null;
        }
        String text = param.partialReply != null && !TextUtils.isEmpty(param.partialReply.text)
                ? param.partialReply.text
                : ((MessageContent.TextContent) param.message.messageContent()).text();
        if (text != null && text.length() > MAX_QUOTE) {
            text = text.substring(0, MAX_QUOTE) + "...";
        }
        MarkdownReplyInfo info = new MarkdownReplyInfo();
        info.message = param.message;
        info.replyText = "> " + param.sourceText + ": " + text;
        if (!TextUtils.isEmpty(param.atText)) {
            info.atInfoMap.put(String.valueOf(param.message.senderId()), param.atText);
        }
        return info;
    }

    /** Adds the mentions the menu passed (uid -> name) to those of the reply. */
    public static void attachAtInfo(MarkdownReplyInfo info, Map<String, String> atInfo, Message message) {
        if (info != null && atInfo != null) {
            info.atInfoMap.putAll(atInfo);
        }
    }

    /** The text of a reply message, or null for other messages. */
    public static String getReplyText(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        return content instanceof MessageContent.ReplyMessageContent ? ((MessageContent.ReplyMessageContent) content).replyText() : null;
    }
}
