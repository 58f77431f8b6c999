package unnamed;

/** The conference running on this device, as far as the chat needs it: its conversation. */
public final class TelConfSession {

    private volatile String conversationId;

    private TelConfSession() {
    }

    /** Null while no conference of a conversation runs. */
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public static final class Holder {
        public static final TelConfSession INSTANCE = new TelConfSession();

        private Holder() {
        }
    }
}
