// Stand-in for the IM engine's group nick fetcher: the nick tag last pushed for a member of a conversation
// is kept; a changed tag would make the engine fetch the nick, which the in-memory engine keeps already.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GroupNickManager {

    private static final GroupNickManager INSTANCE = new GroupNickManager();

    private final Map<String, Integer> tags = new ConcurrentHashMap<>();

    private GroupNickManager() {
    }

    public static GroupNickManager getInstance() {
        return INSTANCE;
    }

    /** True when the tag differs from the one kept for that member (the nick is then out of date). */
    public boolean fetchGroupNick(String cid, long openId, int tag) {
        if (cid == null || openId == 0) {
            return false;
        }
        Integer old = tags.put(cid + ":" + openId, tag);
        return old == null || old != tag;
    }
}
