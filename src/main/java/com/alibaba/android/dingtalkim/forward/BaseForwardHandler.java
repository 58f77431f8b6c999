/*
 * Base of the forward page's actions. Subclasses implement share, and the other methods are hooks
 * with defaults: multiple choice allowed, confirmation asked, Realm message type, no source chat.
 * A single pick runs the confirm dialog, then the Realm check, then share. A multiple pick hands
 * its sending step to RealmShareCallback; that step turns contacts into single chats with
 * toConversations, then calls share. Subclasses end with onShared, directly or through sendToAll,
 * which reports statistics and broadcasts for the page to close.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.R;
import unnamed.RealmShareCallback;
import unnamed.RealmUtils;

/**
 * What the forward page does with the chats picked: one chat is asked about, then sent to; several
 * (contacts become their single chats) are sent to at once. A share out of a Realm chat is checked
 * against the receivers first. When all is sent, the page is told to close
 * ("action_message_multi_forward_completed").
 */
public abstract class BaseForwardHandler implements Serializable {

    /** Realm share types: 1 a message, 2 a file, 3 a favorite. */
    static final int REALM_MESSAGE = 1;
    static final int REALM_FILE = 2;
    static final int REALM_FAVORITE = 3;

    protected long forwardTimeStamp;
    /**
     * Being transient, it is not kept when the handler is serialized; it is then null, and
     * onShared skips it.
     */
    protected transient MsgForwardStatistics forwardStatistics;

    public void setForwardTimeStamp(long timeStamp) {
        this.forwardTimeStamp = timeStamp;
    }

    public void setMsgForwardStatistics(MsgForwardStatistics statistics) {
        this.forwardStatistics = statistics;
    }

    public boolean isSupportMultiple() {
        return true;
    }

    public void onBackPressed(Activity activity) {
    }

    public void onDestroy() {
    }

    /** The chat the shared thing comes from, for the Realm check; null when none. */
    protected Conversation getSourceConversation() {
        return null;
    }

    protected int getRealmShareType() {
        return REALM_MESSAGE;
    }

    /** Whether one picked chat is asked about before sending. */
    protected boolean needConfirm() {
        return true;
    }

    /** Sends into the chats, then calls {@link #onShared}. */
    protected abstract void share(Activity activity, List<Conversation> targets);

    public void share2SingleConversation(final Activity activity, final DingtalkConversation conversation, final String title) {
        // Does nothing at all without an activity or an underlying chat.
        if (activity == null || conversation == null || conversation.mConversation == null) {
            return;
        }
        // send shares into this one chat only. checked hands send to the Realm check as the step
        // to continue with, together with the source chat and share type.
        final Runnable send = new Runnable() {
            @Override
            public void run() {
                share(activity, Collections.singletonList(conversation.mConversation));
            }
        };
        final Runnable checked = new Runnable() {
            @Override
            public void run() {
                RealmUtils.checkRealmShareMessage(activity, getRealmShareType(), getSourceConversation(),
                        conversation.mConversation, send);
            }
        };
        // Without confirmation, the Realm check starts at once.
        if (!needConfirm()) {
            checked.run();
            return;
        }
        // A non-empty title from the caller wins over the chat's own title; a null name shows as
        // an empty string in the dialog title.
        String name = TextUtils.isEmpty(title) ? conversation.mConversation.title() : title;
        // Only the send button continues to the Realm check; the cancel button has no listener and
        // just closes the dialog.
        new DDAppCompatAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dt_im_forward_confirm_title, name == null ? "" : name))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.dt_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked.run();
                    }
                })
                .show();
    }

    public void handleMultiShare(final Activity activity, final List<MessageRecipientDataObject> recipients) {
        if (activity == null || recipients == null || recipients.isEmpty()) {
            return;
        }
        final Runnable send = new Runnable() {
            @Override
            public void run() {
                // Contacts are made into single chats first; if that fails, an error shows and
                // nothing is shared.
                toConversations(recipients, new Callback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> targets) {
                        share(activity, targets);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        ActivityUtils.showError(code, reason);
                    }

                    @Override
                    public void onProgress(List<Conversation> data, int progress) {
                    }
                });
            }
        };
        // send is handed to RealmShareCallback with the recipients, activity and share type;
        // sending happens only if that callback runs it.
        RealmUtils.isRealmConversation(getSourceConversation(),
                new RealmShareCallback(send, recipients, activity, getRealmShareType()));
    }

    /** The chats of the receivers: a contact's single chat is made when it does not exist. */
    static void toConversations(List<MessageRecipientDataObject> recipients, final Callback<List<Conversation>> callback) {
        // Chats are added first, in recipient order. Contacts' new chats are appended as each
        // creation answers, so their order follows the callbacks, not the list.
        final List<Conversation> result = new ArrayList<>();
        final List<UserIdentityObject> contacts = new ArrayList<>();
        for (MessageRecipientDataObject recipient : recipients) {
            if (recipient == null) {
                continue;
            }
            Object data = recipient.getData();
            // A recipient that is neither a chat with its Conversation nor a contact is dropped.
            if (data instanceof DingtalkConversation && ((DingtalkConversation) data).mConversation != null) {
                result.add(((DingtalkConversation) data).mConversation);
            } else if (data instanceof UserIdentityObject) {
                contacts.add((UserIdentityObject) data);
            }
        }
        // With no contacts, it answers at once in the same call, even with an empty list.
        if (contacts.isEmpty()) {
            callback.onSuccess(result);
            return;
        }
        // left counts creations still pending: 3 contacts start it at 3. Each success decrements
        // it, and the success that reaches 0 reports the whole list.
        final int[] left = {contacts.size()};
        for (UserIdentityObject contact : contacts) {
            IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    result.add(conversation);
                    if (--left[0] == 0) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    // Setting -1 makes later successes count down to -2, -3 and so on, never 0, so
                    // after any failure onSuccess is not called. Each failure still calls
                    // onException.
                    left[0] = -1;
                    callback.onException(code, reason);
                }

                @Override
                public void onProgress(Conversation data, int progress) {
                }
            }, contact.displayName, null, null, Conversation.TYPE_SINGLE, contact.uid);
        }
    }

    /** Sends one content into every chat, then ends the share. */
    protected void sendToAll(Activity activity, List<Conversation> targets, MessageContent content) {
        // The same content goes to each chat in list order. An empty list sends nothing but still
        // ends the share.
        for (Conversation target : targets) {
            new ChatMessageSender(target).send(content);
        }
        onShared(activity, targets);
    }

    /** Ends a share: the statistics are told, "sent" shows and the forward page closes. */
    protected void onShared(Activity activity, List<Conversation> targets) {
        if (forwardStatistics != null) {
            // The count is the number of targets, 0 for a null list.
            forwardStatistics.onForwarded(targets == null ? 0 : targets.size());
        }
        ForwardStatisticImpl.instance.onSuccess();
        // Statistics are reported even without an activity; the toast and the closing broadcast
        // need one.
        if (activity == null) {
            return;
        }
        ActivityUtils.showToast(activity.getString(R.string.dt_im_forward_sent));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_message_multi_forward_completed"));
    }
}
