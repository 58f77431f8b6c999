/*
 * Sends a web page's file into each picked chat as a custom message of its name and address,
 * followed by any given text, and calls onShared once after all targets; the Realm check counts it
 * as a file.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Conversation;
import android.text.TextUtils;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sends a file of a web page (its name and address) as a file message, with the words given. */
public class WebFileForwardHandler extends BaseForwardHandler {

    final String fileName;
    final String fileUrl;
    transient Message srcMessage;
    final String dingText;
    final int privateTag;
    final int orientation;
    /**
     * Optional origin tag; setFrom must run before share for it to be sent.
     */
    String from;

    public WebFileForwardHandler(String fileName, String fileUrl, Message srcMessage, String dingText,
                                 int privateTag, int orientation) {
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.srcMessage = srcMessage;
        this.dingText = dingText;
        this.privateTag = privateTag;
        this.orientation = orientation;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    protected int getRealmShareType() {
        return REALM_FILE;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        for (Conversation target : targets) {
            ChatMessageSender sender = new ChatMessageSender(target);
            // A new map for each target, since each map is handed to its own sender.
            Map<String, String> fields = new HashMap<>();
            fields.put("fileName", fileName);
            fields.put("fileUrl", fileUrl);
            // When no origin was set, the "from" key is left out rather than sent empty.
            if (from != null) {
                fields.put("from", from);
            }
            sender.sendCustom(fields);
            // The text follows the file; a null or empty dingText sends none.
            if (!TextUtils.isEmpty(dingText)) {
                sender.send(new MessageContent.TextContent(dingText));
            }
        }
        onShared(activity, targets);
    }
}

