/*
 * Writes one log line naming the conversation each time an emotion reply fails. The single
 * instance keeps no state and is created when its holder class is first used.
 */
package unnamed;

/** Logs the emotion replies that failed, by conversation. */
public final class EmotionReplyFailHandler {

    public void onReplyFail(String cid) {
        ImLogger.logStrings("EmotionReply", "reply failed in ", cid);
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
