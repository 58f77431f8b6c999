package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * Forward mode 5, the chat's messages sent as one mail-style record: the chat that asked is told
 * the picked chat by "com.workapp.conversation.FORWARD" with its menu seed and the message count,
 * and composes the record itself.
 */
public class MessageForwardMailStyleHandler extends BaseForwardHandler {

    final int forwardCount;
    final long menuSeed;

    public MessageForwardMailStyleHandler(int forwardCount, long menuSeed) {
        this.forwardCount = forwardCount;
        this.menuSeed = menuSeed;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        if (activity == null) {
            return;
        }
        for (Conversation target : targets) {
            Intent intent = new Intent("com.workapp.conversation.FORWARD");
            intent.putExtra("conversation_id", target.conversationId());
            intent.putExtra("conversation_title", target.title());
            intent.putExtra("intent_key_forward_count", forwardCount);
            intent.putExtra("intent_key_menu_seed", menuSeed);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        activity.finish();
    }
}

