/*
 * Static helpers that sort the forward page's receivers by the type of their data, chats or
 * contacts, into selection keys or typed lists. A null list gives an empty result, null receivers
 * are skipped, and receivers holding any other type are left out.
 */
package com.alibaba.android.dingtalkim.forward;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Turns the forward page's receivers into the keys and lists its other views take. */
public final class ForwardUtils {

    private ForwardUtils() {
    }

    /**
     * The selection keys of the receivers, as the chat list keys its rows: a chat by
     * {@link ConversationUtils#getConversationKey}, a contact as his single chat ("uid:").
     */
    public static Set<String> toSelectKeys(List<MessageRecipientDataObject> recipients) {
        // Being a set, one chat picked twice yields a single key.
        Set<String> keys = new HashSet<>();
        if (recipients == null) {
            return keys;
        }
        for (MessageRecipientDataObject recipient : recipients) {
            if (recipient == null) {
                continue;
            }
            Object data = recipient.getData();
            if (data instanceof DingtalkConversation) {
                // Unlike BaseForwardHandler.toConversations, a DingtalkConversation with a null
                // mConversation is still passed on to getConversationKey.
                keys.add(ConversationUtils.getConversationKey(((DingtalkConversation) data).mConversation));
            } else if (data instanceof UserIdentityObject) {
                // A contact's key is its uid followed by a colon: uid 42 gives "42:".
                keys.add(((UserIdentityObject) data).uid + ":");
            }
        }
        return keys;
    }

    /**
     * Only contacts are kept, in receiver order.
     */
    public static List<UserIdentityObject> toUserIdentities(List<MessageRecipientDataObject> recipients) {
        List<UserIdentityObject> result = new ArrayList<>();
        if (recipients != null) {
            for (MessageRecipientDataObject recipient : recipients) {
                if (recipient != null && recipient.getData() instanceof UserIdentityObject) {
                    result.add((UserIdentityObject) recipient.getData());
                }
            }
        }
        return result;
    }

    /**
     * Only chat wrappers are kept, in receiver order, including any whose mConversation is null.
     */
    public static List<DingtalkConversation> toConversations(List<MessageRecipientDataObject> recipients) {
        List<DingtalkConversation> result = new ArrayList<>();
        if (recipients != null) {
            for (MessageRecipientDataObject recipient : recipients) {
                if (recipient != null && recipient.getData() instanceof DingtalkConversation) {
                    result.add((DingtalkConversation) recipient.getData());
                }
            }
        }
        return result;
    }
}
