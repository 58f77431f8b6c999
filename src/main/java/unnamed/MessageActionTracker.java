package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/** Reports an action taken on a message (with its conversation and message id) to the statistics. */
public final class MessageActionTracker {

    private MessageActionTracker() {
    }

    public static void track(Message message, String action) {
        Map<String, String> props = new HashMap<>();
        if (message != null) {
            props.put("cid", message.conversationId());
            props.put("mid", String.valueOf(message.messageId()));
        }
        SpmTracker.getInstance().uploadClickPropsWithSpmD(action, props);
    }
}
