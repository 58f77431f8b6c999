package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Conversations the user marked unread by hand. The mark is kept across starts and cleared when
 * the conversation is read.
 */
public final class ConversationReadMarker {

    private static final String KEY = "conversation_marked_unread";
    private static final ConversationReadMarker INSTANCE = new ConversationReadMarker();

    private ConversationReadMarker() {
    }

    public static ConversationReadMarker getInstance() {
        return INSTANCE;
    }

    public synchronized void markUnread(String cid) {
        if (cid == null) {
            return;
        }
        Set<String> marked = load();
        if (marked.add(cid)) {
            save(marked);
        }
    }

    public synchronized void markRead(String cid) {
        Set<String> marked = load();
        if (marked.remove(cid)) {
            save(marked);
        }
    }

    public synchronized boolean isMarkedUnread(String cid) {
        return load().contains(cid);
    }

    private static Set<String> load() {
        return new HashSet<>(PreferenceStore.open(PreferenceStore.DEFAULT_FILE).getStringSet(KEY, new HashSet<String>()));
    }

    private static void save(Set<String> marked) {
        PreferenceStore.open(PreferenceStore.DEFAULT_FILE).edit().putStringSet(KEY, marked).apply();
    }
}
