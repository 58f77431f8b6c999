/*
 * Reports a tap as the chat_msg_click event with the message's content type and conversation id; a
 * null message reports nothing.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/** Reports a tap on a chat message's bubble or its buttons. */
public final class MessageClickTracker {

    private MessageClickTracker() {
    }

    public static void trackClick(Activity activity, Message message) {
        if (message == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The type is 0 when the message has no content.
        params.put("type", String.valueOf(MessageUtils.typeOf(message)));
        params.put("cid", message.conversationId());
        SpmTracker.getTracker().ctrlClicked("chat_msg_click", params);
    }
}
