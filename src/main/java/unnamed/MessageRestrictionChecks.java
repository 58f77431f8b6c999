package unnamed;

import com.alibaba.wukong.im.Message;

/** Messages whose content may not be opened: recalled or shielded ones. */
public final class MessageRestrictionChecks {

    private MessageRestrictionChecks() {
    }

    public static boolean isRestricted(Message message) {
        return message == null || message.recallStatus() == 1 || message.shieldStatus() == 1;
    }
}
