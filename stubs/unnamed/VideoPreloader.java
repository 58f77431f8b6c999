// Stand-in for the video player engine's shared player and its preloader: no media is fetched or
// played; it keeps the media ids asked to preload and whether it is paused.
package unnamed;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoPreloader {

    private final Set<String> preloaded = new CopyOnWriteArraySet<>();
    private volatile boolean paused;

    public void preload(List<String> videoIds) {
        if (videoIds != null) {
            preloaded.addAll(videoIds);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
