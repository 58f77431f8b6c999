/*
 * Times one replay's start and sends it as a "live_play_trace" statistics event. The three on*
 * methods are to be called in order: player made, play asked for, play started. report then sends
 * the gaps between those times with the setters' tags and clears the times for the next start.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/** The trace of one replay's start: when the player was made, asked to play and really started. */
public class TraceReporter {
    private String liveUuid;
    private String scene;
    private String source;
    private String anchorDevice;
    /**
     * Elapsed-realtime stamps; 0 means the step has not been recorded since the last report.
     */
    private long videoKitCreatedAt;
    private long startPlayAt;
    private long realStartAt;

    public void setLiveUuid(String liveUuid) {
        this.liveUuid = liveUuid;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAnchorDevice(String anchorDevice) {
        this.anchorDevice = anchorDevice;
    }

    public void onVideoKitCreated() {
        videoKitCreatedAt = SystemClock.elapsedRealtime();
    }

    public void onStartPlay() {
        startPlayAt = SystemClock.elapsedRealtime();
    }

    public void onRealStart() {
        realStartAt = SystemClock.elapsedRealtime();
    }

    /** Reports the trace, once per start; nothing when the player was never made. */
    public void report() {
        // Without a player-made time there is no start to report.
        if (videoKitCreatedAt == 0) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("feed_id", liveUuid);
        args.put("scene", scene);
        args.put("source", source);
        args.put("anchor_device", anchorDevice);
        // Creation at 1000 and play asked at 1300 give 300. If play was never asked for, the value
        // is -1.
        args.put("prepare_ms", String.valueOf(startPlayAt == 0 ? -1 : startPlayAt - videoKitCreatedAt));
        // Set to -1 unless both play-asked and real-start times exist. For example, 1300 and 1750
        // give 450.
        args.put("start_ms", String.valueOf(realStartAt == 0 || startPlayAt == 0 ? -1 : realStartAt - startPlayAt));
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        if (statistics != null) {
            statistics.customEvent("live_play_trace", args);
        }
        // Clearing the times means a second report without a new onVideoKitCreated returns early.
        // The times are cleared even when no statistics service was found.
        videoKitCreatedAt = startPlayAt = realStartAt = 0;
    }
}
