/*
 * Adds up the time a player spends playing, from its start, pause and completion callbacks, and
 * stop() reports that time as one statistics event. The event also carries the ids and progress
 * read from InfoCallback. playingSince marks the open stretch, and watchedMs holds the stretches
 * already closed; accumulate() folds the open stretch into watchedMs.
 */
package com.alibaba.android.dingtalk.live.player.couting;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

import unnamed.PlayerStatusListener;

/** Counts how long a live or replay was watched, from the player's steps, and reports it on stop. */
public class LiveTimeStatistics implements PlayerStatusListener {

    /** What the count is about, read when it is reported. */
    public interface InfoCallback {
        String getCid();

        String getLiveUuid();

        int getLiveTypeValue();

        long getWatchProgressMs();

        /** 1 live, 2 replay. */
        int getType();
    }

    private final InfoCallback info;
    /**
     * Elapsed-realtime start of the open playing stretch, or -1 when no stretch is open.
     */
    private long playingSince = -1;
    private long watchedMs;

    public LiveTimeStatistics(InfoCallback info) {
        this.info = info;
    }

    @Override
    public void onStart(IMediaPlayer player) {
        // An onStart while a stretch is already open is ignored, so the stretch keeps its first
        // start time.
        if (playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onPause(IMediaPlayer player) {
        accumulate();
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        accumulate();
    }

    private void accumulate() {
        if (playingSince >= 0) {
            // Example: a start at 10,000 ms and a pause at 25,000 ms add 15,000 ms and close the
            // stretch, so a second pause right after adds nothing.
            watchedMs += SystemClock.elapsedRealtime() - playingSince;
            playingSince = -1;
        }
    }

    public long getWatchedMs() {
        // Counts the open stretch without closing it, so reading the value while playing leaves
        // the count unchanged.
        return watchedMs + (playingSince >= 0 ? SystemClock.elapsedRealtime() - playingSince : 0);
    }

    /** Reports the watch time and the progress reached. */
    public void stop() {
        // Closes any open stretch first, so time played up to stop() is part of watch_ms.
        accumulate();
        Map<String, String> args = new HashMap<>();
        args.put("cid", info.getCid());
        args.put("feed_id", info.getLiveUuid());
        args.put("live_type", String.valueOf(info.getLiveTypeValue()));
        args.put("type", String.valueOf(info.getType()));
        args.put("watch_ms", String.valueOf(watchedMs));
        args.put("progress_ms", String.valueOf(info.getWatchProgressMs()));
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        // With no statistics artifact the event is dropped.
        if (statistics != null) {
            statistics.customEvent("live_watch_time", args);
        }
    }
}
