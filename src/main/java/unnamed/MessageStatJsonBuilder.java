/*
 * Builds an org.json object that describes a message for statistics: its scene, message, sender,
 * conversation and current user ids, mostly as strings. Any exception is swallowed, so the object
 * is returned with whatever fields were put before the failure.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.statistic.IMCoolAppStatistic;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageStatJsonBuilder {
    public static JSONObject buildStatJson(Message message) {
        JSONObject statJson = new JSONObject();
        try {
            statJson.put("bizScene", IMCoolAppStatistic.CoolAppScene.IM.typeValue);
            statJson.put("mid", String.valueOf(message.messageId()));
            statJson.put("senderId", String.valueOf(message.senderId()));

            Conversation conversation = message.conversation();
            // A message without a conversation gets no receiverId, cid or isSingleConv, but still
            // gets currentLoggedUserId.
            if (conversation != null) {
                // When isMultiUserId is true for the conversation id, the peer id is added as a
                // one-element receiverId array and isSingleConv is 1; otherwise it is 0.
                boolean isSingleConv = ConversationUtils.isMultiUserId(conversation.conversationId());
                if (isSingleConv) {
                    long peerId = conversation.getPeerId();
                    JSONArray receivers = new JSONArray();
                    receivers.put(peerId);
                    statJson.put("receiverId", receivers);
                }

                statJson.put("cid", String.valueOf(conversation.conversationId()));
                statJson.put("isSingleConv", String.valueOf(isSingleConv ? 1:0));
            }

            statJson.put("currentLoggedUserId", String.valueOf(AppContextHolder.getInstance().userContext.getCurrentUid()));
        } catch (Exception e) {}

        return statJson;
    }
}
