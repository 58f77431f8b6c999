/*
 * Decides whether a list of forwarding targets stays inside the realm and reports the answer to
 * the callback; RealmShareCallback starts it on a separate thread. Group conversations are checked
 * synchronously against org membership. Contacts are collected and checked in one asynchronous
 * profile request. The callback gets false as soon as one group fails, the plain result when no
 * contacts need a lookup, and otherwise the outcome of the profile check.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RealmConversationCheckTask implements Runnable {
    /**
     * Elements are cast to MessageRecipientDataObject in run, so elements of any other type throw
     * ClassCastException; null elements are skipped.
     */
    final List conversations;
    final Callback callback;

    RealmConversationCheckTask(List conversations, Callback callback) {
        this.conversations = conversations;
        this.callback = callback;
    }

    public final void run() {
        ArrayList contactsList = new ArrayList(conversations.size());
        boolean isRealm = true;
        Iterator iter = conversations.iterator();

        // The outer loop runs its body only once and returns at its end, so the break on a
        // non-realm group jumps straight to the result step.
        while(true) {
            MessageRecipientDataObject conversation;
            while(iter.hasNext()) {
                conversation = (MessageRecipientDataObject)iter.next();
                if (conversation != null) {
                    // At the first group whose org is not a realm member the scan stops, and
                    // contacts collected so far are dropped because the answer is already false.
                    if (conversation.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION && conversation.getData() instanceof DingtalkConversation) {
                        long orgId = ConversationUtils.getOrgIdFromDing((DingtalkConversation)conversation.getData());
                        if (!RealmUtils.isRealmMember(orgId)) {
                            isRealm = false;
                            break;
                        }
                        continue;
                    }

                    if (conversation.getType() == MessageRecipientDataObject.MessageDataType.CONTACT && conversation.getData() instanceof UserIdentityObject) {
                        long uid = ((UserIdentityObject)conversation.getData()).uid;
                        contactsList.add(uid);
                    }
                }
            }

            // A non-realm group gives false; with only realm groups and no contacts the answer is
            // true; otherwise the contacts' profiles decide.
            if (isRealm && contactsList.size() != 0) {
                ContactInterface profileService = ContactInterface.getInstance();
                profileService.getUserProfiles(contactsList, new ApiEventListener<List<UserProfileObject>>() {
                    public final void onDataReceived(List<UserProfileObject> result) {
                        if (result != null && result.size() != 0) {
                            Iterator iterator = result.iterator();

                            UserProfileObject userProfileObject;
                            boolean isRealm;
                            // Reports true only if every returned profile is a realm profile,
                            // stopping at the first one that is not; a null or empty result is
                            // reported as an exception rather than true.
                            do {
                                if (!iterator.hasNext()) {
                                    callback.onSuccess(true);
                                    return;
                                }

                                userProfileObject = (UserProfileObject)iterator.next();
                                ContactInterface service = ContactInterface.getInstance();
                                isRealm = service.isRealmProfile(userProfileObject);
                            } while(isRealm);

                            callback.onSuccess(false);
                        } else {
                            callback.onException("", " isAllFromRealmConversation failed, profile empty");
                        }
                    }

                    public final void onException(String code, String reason) {
                        callback.onException("", " isAllFromRealmConversation exception");
                    }

                    public final void onProgress(List<UserProfileObject> object, int progress) {
                    }
                });
            } else {
                callback.onSuccess(isRealm);
            }

            return;
        }
    }
}
