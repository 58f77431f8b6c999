package unnamed;

import android.content.Intent;

import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;

/** Hands the conversation and the search id to the conversation search page. */
public final class ActivityLauncher$8 implements IntentRewriter {
    private final Conversation conversation;
    private final long searchId;

    public ActivityLauncher$8(Conversation conversation, long searchId) {
        this.conversation = conversation;
        this.searchId = searchId;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        intent.putExtra("conversation", conversation);
        intent.putExtra("cid", conversation.conversationId());
        intent.putExtra("search_id", searchId);
        return intent;
    }
}
