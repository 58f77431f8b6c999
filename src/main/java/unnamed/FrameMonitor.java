/*
 * In debug mode, tracks frames that were retained and have not yet dropped back to one reference,
 * and logs the survivors on demand.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.webrtc.mozi.Logging;

public final class FrameMonitor {
    private final Set<TrackedVideoFrame> liveFrames = new HashSet<>();

    final synchronized void addFrame(TrackedVideoFrame frame) {
        liveFrames.add(frame);
    }

    final synchronized void removeFrame(TrackedVideoFrame frame) {
        // TrackedVideoFrame.release decrements before calling here, so a frame leaves the set once
        // its count has just fallen to 1.
        if (frame.refCount.get() == 1) {
            liveFrames.remove(frame);
        }
    }

    public final synchronized void dumpFrames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (TrackedVideoFrame frame : liveFrames) {
            stringBuilder.append(String.format("refCount: %s, streamId: %s, obj: %s", frame.refCount.get(), frame.streamId, frame.getBuffer()));
            stringBuilder.append("\n=====\n");
        }
        Logging.e("McsVideoFrameMonitor", "dumpFrame: ==========> total Size: " + liveFrames.size() + "\n");
        Logging.e("McsVideoFrameMonitor", stringBuilder.toString());
        Logging.e("McsVideoFrameMonitor", "<========== dumpFrame");
        // Dumping empties the set, so each dump lists only frames added since the previous one.
        liveFrames.clear();
    }
}
