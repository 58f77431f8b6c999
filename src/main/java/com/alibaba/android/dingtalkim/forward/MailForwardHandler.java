/*
 * Sends a mail into a picked chat through the mail module. share walks the targets and calls
 * forward once for each, with a listener that passes success to onShared and shows failures as an
 * error. Subclasses change only forward, so the account name and server id reach the mail module
 * only through this class's forward.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.Collections;
import java.util.List;

import unnamed.ActivityUtils;

/** Sends a mail into chats through the mail module; a quick forward is not asked about. */
public class MailForwardHandler extends BaseForwardHandler {

    final String accountName;
    final String serverId;

    public MailForwardHandler(String accountName, String serverId) {
        this.accountName = accountName;
        this.serverId = serverId;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    public void share2SingleConversationImpl(Activity activity, DingtalkConversation conversation, String name,
                                             boolean isFromQuickForward) {
        // A normal pick goes through the parent's single-chat path. A quick forward skips that
        // path and shares at once, and does nothing when the chat or its wrapped conversation is
        // null.
        if (!isFromQuickForward) {
            share2SingleConversation(activity, conversation, name);
        } else if (conversation != null && conversation.mConversation != null) {
            share(activity, Collections.singletonList(conversation.mConversation));
        }
    }

    @Override
    protected void share(final Activity activity, final List<Conversation> targets) {
        for (Conversation target : targets) {
            forward(activity, target, new ApiEventListener<Object>() {
                @Override
                public void onDataReceived(Object data) {
                    // Runs once for each target that succeeds, each time with the whole target
                    // list.
                    onShared(activity, targets);
                }

                @Override
                public void onException(String code, String reason) {
                    ActivityUtils.showError(code, reason);
                }

                @Override
                public void onProgress(Object data, int progress) {
                }
            });
        }
    }

    void forward(Activity activity, Conversation target, ApiEventListener<Object> listener) {
        MailInterface.getInstance().forwardMailToConversation(accountName, serverId, target.conversationId(), listener);
    }
}

