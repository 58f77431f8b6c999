/*
 * Builds string maps marking a cloud-space operation as coming from IM, tagged with the chat id.
 * The message overload reuses the conversation overload and adds the message id.
 */
package unnamed;

import com.alibaba.dingtalk.cspacebase.constants.EnumCSpaceSourceOperate;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/** Where a cloud-space operation comes from: the chat (and message) a file was opened in. */
public final class SpaceSourceHelper {

    private SpaceSourceHelper() {
    }

    public static Map<String, String> buildSourceParams(Conversation conversation, EnumCSpaceSourceOperate operate) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "im");
        // A null operate still stores the key, with a null value, which HashMap allows.
        params.put("operate", operate == null ? null : operate.name());
        if (conversation != null) {
            params.put("cid", conversation.conversationId());
        }
        return params;
    }

    public static Map<String, String> buildSourceParams(Message message, EnumCSpaceSourceOperate operate) {
        // A null message still yields the source and operate entries, just without cid or msgId.
        Map<String, String> params = buildSourceParams(message == null ? null : message.conversation(), operate);
        if (message != null) {
            params.put("msgId", String.valueOf(message.messageId()));
        }
        return params;
    }
}
