package unnamed;

/** The answer of a service group that a reply passes on. */
public final class ReplyAnswerHolder {

    private ReplyAnswerHolder() {
    }

    public static final class Params {
        public final long msgId;
        public final String answerId;
        public final boolean replyDirectly;

        public Params(long msgId, String answerId, boolean replyDirectly) {
            this.msgId = msgId;
            this.answerId = answerId;
            this.replyDirectly = replyDirectly;
        }
    }
}
