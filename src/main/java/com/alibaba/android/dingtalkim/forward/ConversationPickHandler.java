package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;

/**
 * The forward page opened to pick one chat for its opener: the picked chat goes back by the local
 * broadcast "com.workapp.conversation.FORWARD" (conversation_id, conversation_title, org_id, corpid,
 * the menu seed), the same one a back press sends empty.
 */
public class ConversationPickHandler extends BaseForwardHandler {

    final boolean isConfirm;
    final String corpId;
    final long menuSeed;
    boolean supportMultiple;

    public ConversationPickHandler(boolean isConfirm, String corpId, long menuSeed) {
        this.isConfirm = isConfirm;
        this.corpId = corpId;
        this.menuSeed = menuSeed;
    }

    public void setSupportMultiple(boolean supportMultiple) {
        this.supportMultiple = supportMultiple;
    }

    @Override
    public boolean isSupportMultiple() {
        return supportMultiple;
    }

    @Override
    protected boolean needConfirm() {
        return isConfirm;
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
            intent.putExtra("org_id", ConversationUtils.getOrgId(target));
            intent.putExtra("corpid", corpId);
            intent.putExtra("intent_key_menu_seed", menuSeed);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        activity.finish();
    }
}

