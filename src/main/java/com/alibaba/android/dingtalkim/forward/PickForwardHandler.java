/*
 * Turns the forward page into a chat picker. Whether the receivers arrive as a recipient list or
 * as conversations, both paths build an ArrayList of recipients and hand it to answer, which
 * broadcasts it within the app and closes the page.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The forward page as a chat picker (forward mode 1): nothing is sent; the picked receivers go back
 * by the local broadcast "intent_action_forward_pick_data", with the opener's "activity_identify".
 */
public class PickForwardHandler extends BaseForwardHandler {

    final String activityIdentify;
    final long menuSeed;

    public PickForwardHandler(Intent intent, long menuSeed) {
        // With no intent the id stays null and is sent as null.
        this.activityIdentify = intent == null ? null : intent.getStringExtra("activity_identify");
        this.menuSeed = menuSeed;
    }

    @Override
    protected boolean needConfirm() {
        return false;
    }

    @Override
    public void handleMultiShare(Activity activity, List<MessageRecipientDataObject> recipients) {
        // A null list becomes an empty one, so the receiver always gets a list; the copy also
        // gives putParcelableArrayListExtra the ArrayList it requires.
        answer(activity, recipients == null ? new ArrayList<MessageRecipientDataObject>() : new ArrayList<>(recipients));
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        ArrayList<MessageRecipientDataObject> picked = new ArrayList<>();
        for (Conversation target : targets) {
            // Each conversation is cast to its display form, with true as the second argument,
            // before it becomes a recipient.
            picked.add(MessageRecipientDataObject.fromConversation(DingtalkConversation.castToDisplay(target, true)));
        }
        answer(activity, picked);
    }

    private void answer(Activity activity, ArrayList<MessageRecipientDataObject> picked) {
        // With no activity, nothing is broadcast and the page is not closed.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("intent_action_forward_pick_data");
        intent.putExtra("activity_identify", activityIdentify);
        intent.putExtra("intent_key_menu_seed", menuSeed);
        intent.putParcelableArrayListExtra("intent_key_forward_pick_data", picked);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }
}

