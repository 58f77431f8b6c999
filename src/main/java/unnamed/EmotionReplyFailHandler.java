package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Counts the emotion replies that failed, by conversation. */
public final class EmotionReplyFailHandler {

    private final Map<String, Integer> failures = new HashMap<>();

    public synchronized void onReplyFail(String cid) {
        Integer count = failures.get(cid);
        failures.put(cid, count == null ? 1 : count + 1);
        ImLogger.logStrings("EmotionReply", "reply failed in ", cid);
    }

    public synchronized int getFailCount(String cid) {
        Integer count = failures.get(cid);
        return count == null ? 0 : count;
    }

    public static final class SingletonHolder {
        private static final EmotionReplyFailHandler INSTANCE = new EmotionReplyFailHandler();

        private SingletonHolder() {
        }

        public static EmotionReplyFailHandler getInstance() {
            return INSTANCE;
        }
    }
}
