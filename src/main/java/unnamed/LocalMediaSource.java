/*
 * Keeps two thread-safe lookups: a set of published video types, and a map from a joined
 * type-and-kind key to a mute flag, each updated on its own.
 */
package unnamed;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local media of a session: which video types are published and which of their tracks are
 * muted.
 */
public class LocalMediaSource {
    private final Set<String> published = ConcurrentHashMap.newKeySet();
    private final Map<String, Boolean> muted = new ConcurrentHashMap<>();

    public void setPublished(String videoType, boolean publish) {
        if (publish) {
            published.add(videoType);
        } else {
            published.remove(videoType);
        }
    }

    public boolean isPublished(String videoType) {
        return videoType != null && published.contains(videoType);
    }

    public void setMuted(String videoType, String trackKind, boolean mute) {
        // Type and kind are joined with a slash, so the pair ("camera", "audio") becomes the key
        // "camera/audio".
        muted.put(videoType + "/" + trackKind, mute);
    }

    public boolean isMuted(String videoType, String trackKind) {
        // A pair that was never set reads as not muted.
        return Boolean.TRUE.equals(muted.get(videoType + "/" + trackKind));
    }
}
