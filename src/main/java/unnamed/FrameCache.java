/*
 * Holds the latest reference-counted frame per stream id in two maps. pauseAndSnapshot sets a
 * pause and returns the active frames; until flushPending moves the pending map into the active
 * one and ends the pause, puts land in the pending map. Every put retains the new frame and
 * releases the frame it replaces in the same map.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FrameCache {
    private final Map<String, TrackedVideoFrame> activeFrames = new LinkedHashMap<>();
    private final Map<String, TrackedVideoFrame> pendingFrames = new LinkedHashMap<>();
    /**
     * The monitor exists only in debug running mode; otherwise each frame gets a null monitor.
     */
    private final FrameMonitor debugMonitor = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG ? new FrameMonitor() : null;
    private boolean paused = false;

    public FrameCache() {
    }

    public final synchronized void put(String streamId, TrackedVideoFrame frame) {
        frame.monitor = debugMonitor;
        frame.retain();
        if (paused) {
            final TrackedVideoFrame old = pendingFrames.put(streamId, frame);
            if (old != null) {
                old.release();
            }
        } else {
            final TrackedVideoFrame old = activeFrames.put(streamId, frame);
            // Putting the same object again retains it again and releases the earlier reference.
            if (old != null) {
                old.release();
            }
        }
    }

    public final synchronized void flushPending() {
        activeFrames.putAll(pendingFrames);
        pendingFrames.clear();
        paused = false;
    }

    public final synchronized List<TrackedVideoFrame> pauseAndSnapshot() {
        paused = true;
        // The list is a copy, so later puts and removes don't change it; its order is the order in
        // which each stream id first entered the active map, since re-putting a key keeps its
        // position.
        return new ArrayList<>(activeFrames.values());
    }

    public final synchronized void remove(String streamId) {
        final TrackedVideoFrame old = activeFrames.remove(streamId);
        // While paused, an active frame is taken out of the map without being released.
        if (old != null && !paused) {
            old.release();
        }

        final TrackedVideoFrame oldOfPending = pendingFrames.remove(streamId);
        if (oldOfPending != null) {
            oldOfPending.release();
        }
    }

    public final synchronized void clear() {
        if (!pendingFrames.isEmpty()) {
            for (TrackedVideoFrame frame : pendingFrames.values()) {
                frame.release();
            }
        }

        if (!activeFrames.isEmpty() && !paused) {
            for (TrackedVideoFrame frame : activeFrames.values()) {
                frame.release();
            }
        }

        activeFrames.clear();
        pendingFrames.clear();
        paused = false;
        if (debugMonitor != null) {
            debugMonitor.dumpFrames();
        }
    }
}
