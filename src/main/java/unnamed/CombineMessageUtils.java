package unnamed;

import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.CombinedTemplateMsgObject;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Folding of repeated texts, and of template messages with the same title: the row message of a
 * fold carries its {@link MessageKey}.
 */
public final class CombineMessageUtils {
    private static final String CACHE_COMBINED = "combined_key";

    private CombineMessageUtils() {
    }

    public static MessageKey getCombined(Message message) {
        Object key = message == null ? null : message.getMemoryCache(CACHE_COMBINED);
        return key instanceof MessageKey ? (MessageKey) key : null;
    }

    public static boolean isCombined(Message message) {
        return getCombined(message) != null;
    }

    /**
     * Folds each run of two or more neighbouring texts with the same words (in createdAt order)
     * into its first message, which then carries the run's key; the rest of the run leaves the
     * list.
     */
    public static void combine(List<Message> messages) {
        List<Message> result = new ArrayList<>();
        List<Message> run = new ArrayList<>();
        for (Message message : messages) {
            if (!run.isEmpty() && !sameText(run.get(0), message) && !sameTemplate(run.get(0), message)) {
                result.add(fold(run));
                run.clear();
            }
            run.add(message);
        }
        if (!run.isEmpty()) {
            result.add(fold(run));
        }
        messages.clear();
        messages.addAll(result);
    }

    private static Message fold(List<Message> run) {
        Message head = run.get(0);
        if (run.size() > 1) {
            head.putMemoryCache(CACHE_COMBINED, new MessageKey(run));
        }
        return head;
    }

    private static boolean sameText(Message a, Message b) {
        String text = MessageUtils.getText(a);
        return text != null && !MessageUtils.isExcluded(a) && !MessageUtils.isExcluded(b)
                && !isCombined(a) && !isCombined(b) && text.equals(MessageUtils.getText(b));
    }

    private static boolean sameTemplate(Message a, Message b) {
        CombinedTemplateMsgObject first = CombinedTemplateMsgObject.parseFromMessage(a);
        CombinedTemplateMsgObject next = CombinedTemplateMsgObject.parseFromMessage(b);
        return first != null && next != null && !isCombined(a) && !isCombined(b)
                && android.text.TextUtils.equals(first.mTitle, next.mTitle);
    }
}
