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

    /** Told the chat picked by its id; null when it can't be had. */
    public interface ConversationPickCallback {
        void onConversationPicked(com.alibaba.wukong.im.Conversation conversation);
    }

    /** Looks up the picked chat cid and hands it on. */
    public static void pick(Activity activity, String cid, final ConversationPickCallback callback) {
        com.alibaba.wukong.im.IMEngine.getIMService(com.alibaba.wukong.im.ConversationService.class).getConversation(
                new com.alibaba.wukong.Callback<com.alibaba.wukong.im.Conversation>() {
                    @Override
                    public void onSuccess(com.alibaba.wukong.im.Conversation conversation) {
                        callback.onConversationPicked(conversation);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        callback.onConversationPicked(null);
                    }

                    @Override
                    public void onProgress(com.alibaba.wukong.im.Conversation data, int progress) {
                    }
                }, cid);
    }
}
