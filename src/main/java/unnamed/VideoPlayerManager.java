package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The circle's video players, one for each page (by its spm): pauses and resumes them all, and
 * keeps them paused while the page is hidden.
 */
public final class VideoPlayerManager {

    private static volatile VideoPlayerManager instance;

    private final Map<String, VideoPreloader> players = new ConcurrentHashMap<>();
    private boolean hidden;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    public VideoPreloader getPlayer(String pageCnt) {
        return players.computeIfAbsent(pageCnt == null ? "" : pageCnt, k -> new VideoPreloader());
    }

    public void pauseAll() {
        for (VideoPreloader player : players.values()) {
            player.pause();
        }
    }

    /** Resumes the players unless the page is hidden. */
    public void resumeAll() {
        if (hidden) {
            return;
        }
        for (VideoPreloader player : players.values()) {
            player.resume();
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            pauseAll();
        }
    }
}
