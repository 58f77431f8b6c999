/*
 * Scans the loader's stored conversations for single chats with the profile's user, applies the
 * new profile to each, and republishes the list only when one matched.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;

/** A changed profile: the single chats with that user show it, and the list is posted again. */
final class ProfileUpdateTask implements Runnable {
    private final ConversationLoader loader;
    private final UserProfileObject profile;

    ProfileUpdateTask(ConversationLoader loader, UserProfileObject profile) {
        this.loader = loader;
        this.profile = profile;
    }

    @Override
    public void run() {
        boolean changed = false;
        // Null entries and conversations without an underlying chat are skipped, and group chats
        // are skipped whatever their members.
        for (DingtalkConversation dc : loader.conversationStore.conversations) {
            if (dc != null && dc.mConversation != null && SessionUtils.isSingleChat(dc.mConversation)
                    && ConversationUtils.getPeerUid(dc.mConversation) == profile.uid) {
                SessionUtils.applyProfile(dc, profile);
                changed = true;
            }
        }
        // No match means no repost, so listeners aren't woken for users absent from the list.
        if (changed) {
            loader.setConversations(loader.conversationStore.conversations);
        }
    }
}
