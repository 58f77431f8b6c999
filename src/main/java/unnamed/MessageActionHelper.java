package unnamed;

import com.alibaba.wukong.im.Message;

/** Marks that the user acted on a message (opened, edited, saved its file). */
public final class MessageActionHelper {
    static final String KEY_ACTED = "user_acted";

    private MessageActionHelper() {
    }

    public static void recordAction(Message message) {
        if (message == null) {
            return;
        }
        java.util.Map<String, String> extras = new java.util.HashMap<>();
        extras.put(KEY_ACTED, String.valueOf(System.currentTimeMillis()));
        message.updateLocalExtras(extras);
    }
}
