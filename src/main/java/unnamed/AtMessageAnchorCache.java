package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Per conversation, the id of the unread message that mentions the user, to scroll to on open. */
public class AtMessageAnchorCache {

    private final ConcurrentHashMap<String, Long> anchors = new ConcurrentHashMap<>();

    public void put(String cid, long messageId) {
        if (cid != null) {
            anchors.put(cid, messageId);
        }
    }

    public long get(String cid) {
        Long id = cid == null ? null : anchors.get(cid);
        return id == null ? 0 : id;
    }

    public void remove(String cid) {
        if (cid != null) {
            anchors.remove(cid);
        }
    }
}
