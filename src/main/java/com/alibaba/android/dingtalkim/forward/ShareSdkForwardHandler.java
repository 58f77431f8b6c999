/*
 * Builds one message from the share SDK's data and sends it to every picked chat through
 * sendToAll.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.ShareDelegate;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

/** Shares what another app hands over through the share SDK: a link card, or its text. */
public class ShareSdkForwardHandler extends BaseForwardHandler {

    final transient ShareDelegate shareDelegate;

    public ShareSdkForwardHandler(ShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        // A non-empty url picks a link card of url, title, text and thumbnail; a null or empty
        // url, for example "", sends only the text.
        sendToAll(activity, targets, !TextUtils.isEmpty(shareDelegate.url)
                ? new MessageContent.LinkedContent(shareDelegate.url, shareDelegate.title, shareDelegate.text, shareDelegate.thumbUrl)
                : new MessageContent.TextContent(shareDelegate.text));
    }
}

