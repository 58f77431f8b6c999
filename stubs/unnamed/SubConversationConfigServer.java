// Stand-in for the server of sub-conversation configs (interconnected chats): keeps each chat's
// config and answers it.
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SubConversationConfigServer {

    private static final SubConversationConfigServer INSTANCE = new SubConversationConfigServer();

    private final ConcurrentHashMap<String, ChatPluginHost> configs = new ConcurrentHashMap<>();

    public static SubConversationConfigServer getInstance() {
        return INSTANCE;
    }

    public void keep(String cid, ChatPluginHost config) {
        configs.put(cid, config);
    }

    public ChatPluginHost get(String cid) {
        return cid == null ? null : configs.get(cid);
    }
}
