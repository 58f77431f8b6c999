/*
 * Connects the links screen's comment input panel to actions. Typing @ opens member selection for
 * this conversation, and sending posts a reply to whatever message activity.replyMessage holds,
 * which the item click listener sets.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.CommentInputPanelWrapper;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ConversationChecker;
import unnamed.SpmTracker;

final class ConversationLinksInputListener implements CommentInputPanelWrapper.CommentInputPanelListener {

    final ConversationLinksActivity activity;

    ConversationLinksInputListener(ConversationLinksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void inputAt() {
        Bundle bundle = new Bundle();
        bundle.putString("conversation_id", activity.conversation.conversationId());
        // Integer.MAX_VALUE leaves no practical limit on how many members can be picked.
        bundle.putInt("count_limit", Integer.MAX_VALUE);
        bundle.putBoolean("filter_myself", false);
        bundle.putString("activity_identify", "ACTIVITY_IDENTIFY_AT");
        // A fresh seed is stored on the activity and also put in the bundle, so the same value is
        // held on both sides of the selection screen.
        activity.atSeed = System.currentTimeMillis();
        bundle.putLong("intent_key_at_seed", activity.atSeed);
        ActivityLauncher.startAtSelect((Context) activity, bundle);
    }

    @Override
    public final void send(final String text, Map<Long, String> map) {
        ConversationLinksSendCallback callback = new ConversationLinksSendCallback(this);
        // The sending flag and indicator are set before the request;
        // ConversationLinksSendCallback, wrapped by the tracker factory as an ApiEventListener,
        // receives the outcome.
        activity.sending = true;
        activity.showSending();
        ApiEventListener listener = SpmTracker.getCallbackFactory().newCallback(callback, ApiEventListener.class, activity);
        MessageBuilderParam builderParam = new MessageBuilderParam();
        builderParam.text = text;
        builderParam.atOpenIds = map;
        // The mention map from the panel travels as atOpenIds on the reply.
        ConversationChecker.sendReply(activity.replyMessage, builderParam, false, listener);
    }
}
