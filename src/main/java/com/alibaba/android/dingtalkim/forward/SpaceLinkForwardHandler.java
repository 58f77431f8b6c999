/*
 * Sends a link to a cloud-space file as one custom message, built once and handed to sendToAll for
 * every picked chat.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sends a link to a cloud-space file (the linked space and file, its name and type). */
public class SpaceLinkForwardHandler extends BaseForwardHandler {

    final transient SpaceLinkDo spaceLink;
    /**
     * Returned by needConfirm, so the caller decides whether the confirm step runs.
     */
    final boolean isConfirm;

    public SpaceLinkForwardHandler(SpaceLinkDo spaceLink, boolean isConfirm) {
        this.spaceLink = spaceLink;
        this.isConfirm = isConfirm;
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
        Map<String, String> fields = new HashMap<>();
        // Takes linkSpaceId and linkFileId from the link object; unlike the space file handler, no
        // size or private tag is sent.
        fields.put("spaceId", spaceLink.linkSpaceId);
        fields.put("fileId", spaceLink.linkFileId);
        fields.put("fileName", spaceLink.fileName);
        fields.put("fileType", spaceLink.fileType);
        sendToAll(activity, targets, new MessageContent.CustomMessageContent(null, fields));
    }
}

