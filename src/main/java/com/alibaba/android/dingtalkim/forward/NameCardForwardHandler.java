/*
 * Sends one name card into each picked chat, each through its own ChatMessageSender, and then
 * calls onShared.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;

import java.util.List;

/** Sends a person's name card into the picked chats. */
public class NameCardForwardHandler extends BaseForwardHandler {

    /**
     * Transient, so Java serialization leaves the card out.
     */
    final transient NamecardDo nameCard;

    public NameCardForwardHandler(NamecardDo nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        for (Conversation target : targets) {
            new ChatMessageSender(target).sendNamecard(nameCard);
        }
        // Called once after the loop with every target; what the sends return is not checked.
        onShared(activity, targets);
    }
}

