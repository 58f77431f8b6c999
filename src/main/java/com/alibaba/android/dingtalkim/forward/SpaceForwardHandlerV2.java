/*
 * Sends a cloud-space file into each picked chat as a custom message built from the SpaceDo's
 * fields, followed by a text when words were given, and then calls onShared once with all targets.
 * The caller fixes through isConfirm whether the confirm step runs, and the Realm check always
 * counts this as a file.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Conversation;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sends a cloud-space file as a file message (space, file, name, type, size), with the words given. */
public class SpaceForwardHandlerV2 extends BaseForwardHandler {

    final boolean needCopy;
    transient Message srcMessage;
    final String dingText;
    final boolean isConfirm;
    /**
     * Transient, so Java serialization leaves it out.
     */
    final transient SpaceDo space;
    final int orientation;

    public SpaceForwardHandlerV2(boolean needCopy, Message srcMessage, String dingText, boolean isConfirm,
                                 SpaceDo space, int orientation) {
        this.needCopy = needCopy;
        this.srcMessage = srcMessage;
        this.dingText = dingText;
        this.isConfirm = isConfirm;
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    protected boolean needConfirm() {
        return isConfirm;
    }

    @Override
    protected int getRealmShareType() {
        return REALM_FILE;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        for (Conversation target : targets) {
            ChatMessageSender sender = new ChatMessageSender(target);
            // A new map for each target; size and private tag are numbers turned into strings, so
            // a size of 2048 goes as "2048".
            Map<String, String> fields = new HashMap<>();
            fields.put("spaceId", space.spaceId);
            fields.put("fileId", space.fileId);
            fields.put("fileName", space.fileName);
            fields.put("fileType", space.fileType);
            fields.put("fileSize", String.valueOf(space.fileSize));
            fields.put("privateTag", String.valueOf(space.privateTag));
            sender.sendCustom(fields);
            // The text message follows the file message in the same chat; a null or empty dingText
            // sends none.
            if (!TextUtils.isEmpty(dingText)) {
                sender.send(new MessageContent.TextContent(dingText));
            }
        }
        onShared(activity, targets);
    }
}

