/*
 * Watches incoming messages for live notices and keeps each conversation's live extension in step:
 * onAdded writes or clears the stored live uuid, and if any notice was seen, it re-lists the
 * conversations with a live and hands them to the shared notifier. Changed and removed messages
 * are ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Live notices arriving in groups: a message whose extension tells a live's status ("live_status"
 * "1" going on, else ended, with "live_uuid") updates the group's live, and the list of
 * conversations with a live is told again.
 */
public final class LiveMessageListener implements MessageListener {

    private static final LiveMessageListener INSTANCE = new LiveMessageListener();

    private LiveMessageListener() {
    }

    public static LiveMessageListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAdded(List<Message> messages, DataType dataType) {
        boolean changed = false;
        if (messages != null) {
            for (Message message : messages) {
                // Null messages, and messages without a live_status extension or a conversation,
                // are skipped.
                String status = message == null ? null : message.extension("live_status");
                Conversation conversation = message == null ? null : message.conversation();
                if (TextUtils.isEmpty(status) || conversation == null) {
                    continue;
                }
                String uuid = message.extension("live_uuid");
                // Status "1" starts a live: the group stores its uuid and title, replacing any
                // earlier live.
                if ("1".equals(status)) {
                    conversation.updateExtension(ShareHelper.KEY_LIVE_UUID, uuid);
                    conversation.updateExtension("live_title", message.extension("live_title"));
                } else if (TextUtils.equals(uuid, ShareHelper.getLiveUuid(conversation))) {
                    conversation.updateExtension(ShareHelper.KEY_LIVE_UUID, "");
                }
                // Set even when the clear was skipped, so a batch with any live notice triggers
                // one re-listing.
                changed = true;
            }
        }
        if (changed) {
            notifyLiveList();
        }
    }

    static void notifyLiveList() {
        // The live conversations are fetched anew rather than taken from this batch.
        ConversationUtils2.listLiveConversations(null, new Callback<List<LiveConversationModel>>() {
            @Override
            public void onSuccess(List<LiveConversationModel> result) {
                List<LiveConversationObject> list = new ArrayList<>();
                // Each model becomes the object listeners receive, in the fetched order.
                for (LiveConversationModel model : result) {
                    list.add(InteractionSettingConverter.convert(model));
                }
                LiveListChangeNotifier.getInstance().notifyChanged(list);
            }

            @Override
            public void onException(String code, String reason) {
                // On failure, only a log line is written and listeners hear nothing.
                LiveLogger.log("LiveMessageListener-list: code=", code, "; reason=", reason);
            }

            @Override
            public void onProgress(List<LiveConversationModel> data, int progress) {
            }
        });
    }

    @Override
    public void onChanged(List<Message> messages) {
    }

    @Override
    public void onRemoved(List<Message> messages) {
    }
}
