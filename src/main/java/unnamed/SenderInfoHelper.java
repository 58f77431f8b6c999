package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/** Keeps the senders fetched for a fold on its key, one per message, in message order. */
public final class SenderInfoHelper {
    private static final String EXTRA_SENDERS = "sender_infos";

    private SenderInfoHelper() {
    }

    /**
     * The senders kept for the fold; complete only when one was kept for each message. A message
     * with none kept gets an item with only its uid.
     */
    @SuppressWarnings("unchecked")
    public static SenderInfoResult buildSenderInfo(MessageKey messageKey, List<Message> messages) {
        SenderInfoResult result = new SenderInfoResult();
        result.items = new ArrayList<>();
        result.complete = messages != null;
        List<SenderInfo> kept = messageKey == null ? null : (List<SenderInfo>) messageKey.getExtra(EXTRA_SENDERS);
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                SenderInfo info = kept != null && i < kept.size() ? kept.get(i) : null;
                if (info == null || message == null || info.uid != message.senderId()) {
                    result.complete = false;
                    info = new SenderInfo(message == null ? 0 : message.senderId());
                }
                info.message = message;
                result.items.add(info);
            }
        }
        return result;
    }

    public static void applySenderInfo(MessageKey messageKey, List<Message> messages, List<SenderInfo> items) {
        if (messageKey != null && items != null) {
            messageKey.putExtra(EXTRA_SENDERS, new ArrayList<>(items));
        }
    }
}
