package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The debug watches registered on the session list. */
public final class ConversationDebugMonitor {
    private static final ConversationDebugMonitor INSTANCE = new ConversationDebugMonitor();
    public final List<ConversationMatcher> matchers = new CopyOnWriteArrayList<>();

    public static ConversationDebugMonitor getInstance() {
        return INSTANCE;
    }
}
