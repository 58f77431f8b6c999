package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mute state that the circle's video pages share: the last one set wins, and each page's own
 * choice is kept under its key until it goes.
 */
public final class VideoMuteManager {

    private static final VideoMuteManager INSTANCE = new VideoMuteManager();

    /** Videos start muted. */
    public volatile boolean muted = true;
    private final Map<Integer, Boolean> states = new ConcurrentHashMap<>();

    private VideoMuteManager() {
    }

    public static VideoMuteManager getInstance() {
        return INSTANCE;
    }

    public void setMuted(int key, boolean muted) {
        states.put(key, muted);
        this.muted = muted;
    }

    public void unregister(int key) {
        states.remove(key);
    }
}
