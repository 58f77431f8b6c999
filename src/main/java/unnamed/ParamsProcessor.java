package unnamed;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/** Adds a message's conversation and sender to the parameters of its media requests. */
public final class ParamsProcessor {

    private static final ParamsProcessor INSTANCE = new ParamsProcessor();

    private ParamsProcessor() {
    }

    public static ParamsProcessor getInstance() {
        return INSTANCE;
    }

    public static Map<String, String> process(Message message, Map<String, String> params) {
        Map<String, String> out = params == null ? new HashMap<String, String>() : params;
        if (message != null) {
            if (message.conversation() != null) {
                out.put("cid", message.conversation().conversationId());
            }
            out.put("senderId", String.valueOf(message.senderId()));
        }
        return out;
    }

    private static long currentUid;

    /** Reads the signed-in user before the edit flag of a message is resolved. */
    public static void prepare() {
        currentUid = IMEngine.getUid();
    }

    /** Whether the user owns the message's conversation (its admin for file editing). */
    public static boolean resolveEditFlag(Message message) {
        return message != null && message.conversation() != null && message.conversation().getOwnerId() == currentUid;
    }
}
