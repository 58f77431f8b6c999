/*
 * Reports play steps under the flow "play_flow", adding to each one the scene, the live's uuid as
 * feed_id and whether link mic is active. Player callbacks map to play_start, play_complete and
 * play_error, and onSeek reports seek. The static helpers take any IHolmesWorker and keep the link
 * mic start time as the extra parameter "link_mic_start_time" of play_flow.
 */
package com.alibaba.android.dingtalk.live.business.holmes;

import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.PlayerStatusListener;

/**
 * Traces the play flow of one player: its status steps, seeks and link mic, with the live the
 * info gives.
 */
public class PlayHolmesWorker extends HolmesWorker implements PlayerStatusListener {

    /** What the trace is about: the live played. */
    public interface TraceInfo {
        String getLiveUuid();
    }

    final String scene;
    final TraceInfo info;
    boolean linkMicActive;

    /**
     * Package-private; create is the public way to get a worker.
     */
    PlayHolmesWorker(String scene, TraceInfo info) {
        this.scene = scene;
        this.info = info;
    }

    public static PlayHolmesWorker create(String scene, TraceInfo info) {
        return new PlayHolmesWorker(scene, info);
    }

    /** Ends the worker's trace; its extra parameters are dropped. */
    public static void recycle(PlayHolmesWorker worker) {
        // clear drops the extras of every flow on this worker, the link mic start time among them.
        if (worker != null) {
            worker.clear();
        }
    }

    /**
     * Only a PlayHolmesWorker keeps the flag. Turning link mic off removes the start time on any
     * worker, so getLinkMicDuration returns "0" afterwards. Turning it on writes no start time.
     */
    public static void setLinkMicActive(IHolmesWorker worker, boolean active) {
        if (worker instanceof PlayHolmesWorker) {
            ((PlayHolmesWorker) worker).linkMicActive = active;
        }
        if (!active && worker != null) {
            worker.putExtraParams("play_flow", "link_mic_start_time", null);
        }
    }

    /** Milliseconds since the link mic started ("0" when it did not). */
    public static String getLinkMicDuration(IHolmesWorker worker) {
        Map<String, String> extras = worker == null ? null : worker.getTraceBeginExtraParams("play_flow");
        String start = extras == null ? null : extras.get("link_mic_start_time");
        if (start == null) {
            return "0";
        }
        try {
            // Example: a start of "1000" and a current time of 4500 give "3500". A start that is
            // not a number gives "0".
            return String.valueOf(ActivityUtils.currentTime() - Long.parseLong(start));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * more is put last, so it can override scene, feed_id or link_mic. onEvent then lays these
     * over the flow's extras. feed_id is null when there is no info.
     */
    private void step(String event, Map<String, String> more) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("feed_id", info == null ? null : info.getLiveUuid());
        params.put("link_mic", linkMicActive ? "1" : "0");
        if (more != null) {
            params.putAll(more);
        }
        onEvent("play_flow", event, params);
    }

    /**
     * from and to are reported as decimal strings.
     */
    public void onSeek(long from, int to) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("to", String.valueOf(to));
        step("seek", params);
    }

    @Override
    public void onStart(IMediaPlayer player) {
        step("play_start", null);
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        step("play_complete", null);
    }

    @Override
    public void onError(IMediaPlayer player, int what, int extra) {
        Map<String, String> params = new HashMap<>();
        params.put("error_code", String.valueOf(what));
        params.put("error_extra", String.valueOf(extra));
        step("play_error", params);
    }
}
