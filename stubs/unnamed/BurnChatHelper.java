// Stand-in for the IM engine's burn-after-reading chat handling: a cleared burn chat by the user themself
// also drops its local marks.
package unnamed;

import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

public final class BurnChatHelper {

    private BurnChatHelper() {
    }

    public static void onConversationCleared(ConversationImpl conv, boolean isSelfDelete, boolean deleteTarget) {
        if (conv == null) {
            return;
        }
        conv.mLocalExtras.put("burn_cleared_by_self", String.valueOf(isSelfDelete));
        if (deleteTarget) {
            conv.mLocalExtras.put("burn_cleared_target", "1");
        }
        IMStore.getInstance().onConversationChanged(conv);
    }
}
