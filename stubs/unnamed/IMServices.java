// Stand-in for the IM engine's service hub: its conversation and message caches (the in-memory IMStore).
package unnamed;

public final class IMServices {

    private static final IMServices INSTANCE = new IMServices();

    private final ConversationCache conversationCache = new ConversationCache();

    private IMServices() {
    }

    public static IMServices getInstance() {
        return INSTANCE;
    }

    public ConversationCache getConversationCache() {
        return conversationCache;
    }

    public MessageCache getMessageCache() {
        return ImSdk.getInstance().messageCache();
    }
}
