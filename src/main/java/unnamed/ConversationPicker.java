package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * Opens the conversation picker, which answers with the local broadcast
 * "intent_action_forward_pick_data" (the picked receivers under "intent_key_forward_pick_data").
 */
public final class ConversationPicker {

    public static final String PICK_URL = "https://qr.app.example/page/conversation_pick";

    private ConversationPicker() {
    }

    /** The user uid picks chats, except those whose ids are excluded. */
    public static void open(Activity activity, long uid, String[] excludedConversationIds) {
        if (activity == null) {
            return;
        }
        final Bundle args = new Bundle();
        args.putLong("user_id", uid);
        args.putStringArray("exclusive_conversation_ids", excludedConversationIds);
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(PICK_URL, new com.alibaba.doraemon.navigator.IntentRewriter() {
            @Override
            public android.content.Intent onIntentRewrite(android.content.Intent intent) {
                intent.putExtras(args);
                return intent;
            }
        });
    }
}
