/*
 * Forwards one mail attachment, named by its file path, into a chat; it reuses the parent's share
 * loop and swaps only the send call.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.wukong.im.Conversation;

/** Sends a mail's attached file into a chat through the mail module. */
public class MailFileForwardHandler extends MailForwardHandler {

    final String filePath;

    public MailFileForwardHandler(String accountName, String filePath) {
        // The server id is null here, because the forward below sends filePath instead of reading
        // it.
        super(accountName, null);
        this.filePath = filePath;
    }

    @Override
    protected int getRealmShareType() {
        return REALM_FILE;
    }

    @Override
    void forward(Activity activity, Conversation target, ApiEventListener<Object> listener) {
        MailInterface.getInstance().forwardMailFileToConversation(activity, filePath, target, listener);
    }
}

