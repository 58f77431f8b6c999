/*
 * Registers one message listener with the IM engine's message service. For each added message it
 * builds a JSON text of type im with conversation id, message id, sender id and creation time, and
 * sends it through WatchSdkManager. Changes and removals are ignored.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Passes each new chat message on to the watch. */
final class WatchImManager {
    static final String TAG = "WatchImManager";
    private static final WatchImManager INSTANCE = new WatchImManager();

    final MessageListener messageListener = new MessageListener() {
        @Override
        public void onAdded(List<Message> messages, DataType dataType) {
            // A null batch is ignored; a JSON failure on one message is logged and the loop goes
            // on with the rest of the batch.
            if (messages == null) {
                return;
            }
            for (Message message : messages) {
                try {
                    WatchSdkManager.sendWatchMessage(new JSONObject().put("type", "im")
                            .put("cid", message.conversationId()).put("messageId", message.messageId())
                            .put("senderId", message.senderId()).put("createdAt", message.createdAt()).toString());
                } catch (JSONException e) {
                    WatchLogger.log(TAG, "im message to json failed: " + e);
                }
            }
        }

        @Override
        public void onChanged(List<Message> messages) {
        }

        @Override
        public void onRemoved(List<Message> messages) {
        }
    };

    static WatchImManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is not used; both getInstance forms return the same single instance.
     */
    static WatchImManager getInstance(Context context) {
        return INSTANCE;
    }

    void register() {
        Logger.log("[WatchSdk]", TAG, "registerImListener");
        IMEngine.getIMService(MessageService.class).addMessageListener(messageListener);
    }
}
