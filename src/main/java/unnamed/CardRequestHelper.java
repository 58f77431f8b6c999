/*
 * Creates a chat card's CardRequestObject of kind "im", keyed by the message id. When the caller
 * asks for it and the conversation-info feature is on, its space context is filled with where the
 * card shows.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/** Builds the data center's request for a card shown in a chat message. */
public final class CardRequestHelper {
    private CardRequestHelper() {
    }

    public static CardRequestObject buildRequest(long cardId, Message message, boolean withConversation) {
        // With no message the key is null and the context is never filled.
        String messageId = message == null ? null : String.valueOf(message.messageId());
        CardRequestObject request = CardRequestObject.createObject(cardId, messageId, "im");
        if (withConversation && message != null && FeatureConfig.isConversationInfoEnabled()) {
            Conversation c = message.conversation();
            String cid = c == null ? null : c.conversationId();
            // In a chat the conversation id serves as both spaceId and cid.
            fillConversationInfo(request, "im", cid, ConversationUtils.getOrgId(c), cid, messageId);
        }
        return request;
    }

    /** Names the place the card shows in: its kind, space, org, conversation and message. */
    public static void fillConversationInfo(CardRequestObject request, String type, String spaceId, long orgId, String cid, String messageId) {
        // A fresh map replaces any space context already on the request rather than merging into
        // it.
        Map<String, String> context = new HashMap<>();
        context.put("type", type);
        context.put("spaceId", spaceId);
        // orgId is stored as text, e.g. 0 becomes "0".
        context.put("orgId", String.valueOf(orgId));
        context.put("cid", cid);
        context.put("msgId", messageId);
        request.spaceContext = context;
    }
}
