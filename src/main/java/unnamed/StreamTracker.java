/*
 * Collects per-stream timing and frame statistics and reports them through AppMonitorReporter. A
 * StreamTracker holds a volatile StreamStateTracker, and its decode and render callbacks forward
 * events only while one is attached. StreamStateTracker stamps its creation time; onEvent records
 * the subscribe outcome and time, counts frames, and stamps the first decode and first render
 * relative to creation. commit computes the lifetime and, for long-lived streams, posts the
 * tracker itself as a Runnable that builds and commits the dimension and measure sets.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class StreamTracker {

    public final String streamId;
    public final String streamType;

    public volatile StreamStateTracker tracker;

    public StreamTracker(String streamId, String streamType) {
        this.streamId = streamId;
        this.streamType = streamType;
    }


    public final void onDecodeFrame() {
        // Reading the volatile field once keeps the null check and the call on the same tracker
        // even if the field is replaced meanwhile; frames before a tracker is attached are not
        // counted.
        StreamStateTracker tracker = this.tracker;
        if (tracker != null) {
            StreamStateTracker.onEvent(tracker, StreamStateTracker.EVENT_TYPE_DECODE_FRAME);
        }
    }

    public final void onRenderFrame() {
        StreamStateTracker tracker = this.tracker;
        if (tracker != null) {
            StreamStateTracker.onEvent(tracker, StreamStateTracker.EVENT_TYPE_RENDER_FRAME);
        }
    }

    public static final class StreamStateTracker implements Runnable {

        private static final int EVENT_TYPE_SUBSCRIBE_SUCCESS = 1;
        private static final int EVENT_TYPE_SUBSCRIBE_FAILED = 2;

        private static final int EVENT_TYPE_DECODE_FRAME = 3;
        private static final int EVENT_TYPE_RENDER_FRAME = 4;

        /**
         * Dispatches on an event code and ignores unknown codes; subscribe events overwrite both
         * the flag and the elapsed time, so the last outcome wins.
         */
        public static void onEvent(StreamStateTracker tracker, int eventType) {
            switch (eventType) {
                case EVENT_TYPE_SUBSCRIBE_SUCCESS: {
                    tracker.subscribed.set(true);
                    tracker.subscribeElapsed = SystemClock.elapsedRealtime() - tracker.initTime;
                    break;
                }

                case EVENT_TYPE_SUBSCRIBE_FAILED: {
                    tracker.subscribed.set(false);
                    tracker.subscribeElapsed = SystemClock.elapsedRealtime() - tracker.initTime;
                    break;
                }

                case EVENT_TYPE_DECODE_FRAME: {
                    // incrementAndGet makes the first-frame check atomic: only the call that moves
                    // the count from 0 to 1 stamps decodeFirstElapsed.
                    long frameCount = tracker.decodeFrameCount.incrementAndGet();
                    if (frameCount == 1L) {
                        tracker.decodeFirstElapsed = SystemClock.elapsedRealtime() - tracker.initTime;
                    }
                    break;
                }

                case EVENT_TYPE_RENDER_FRAME:
                    // Same first-frame rule for rendering; e.g. a first render 800 ms after
                    // creation stores 800.
                    long frameCount = tracker.renderFrameCount.incrementAndGet();
                    if (frameCount == 1L) {
                        tracker.renderFirstElapsed = SystemClock.elapsedRealtime() - tracker.initTime;
                    }
                    break;

                default:
                    break;
            }
        }

        public static void commit(StreamStateTracker tracker) {

            // Measured from construction, not from subscription; e.g. created at 10000 ms and
            // committed at 13000 ms gives 3000, which passes the threshold.
            final long lifeTime = SystemClock.elapsedRealtime() - tracker.initTime;

            // Only streams that lived longer than 2.5 s are reported
            if (lifeTime > 2500L) {
                tracker.lifeTime = lifeTime;
                // The report runs on the ThreadUtils thread, not on the caller's thread.
                ThreadUtils.post(tracker);
            }
        }

        private final String confId;
        private final String confType;

        private final String streamId;
        private final String streamType;

        private final AtomicBoolean subscribed = new AtomicBoolean();
        private final AtomicLong decodeFrameCount = new AtomicLong();
        private final AtomicLong renderFrameCount = new AtomicLong();

        private final long initTime;

        /**
         * Stays 0 unless commit passes the threshold; run reports it.
         */
        private long lifeTime;

        /**
         * These stay 0 when the matching event never happened, so the is_ flags in run are what
         * tell a missing event from an instant one.
         */
        private long subscribeElapsed;
        private long decodeFirstElapsed;
        private long renderFirstElapsed;

        public StreamStateTracker(String confId, String confType, String streamId, String streamType) {
            this.confId = confId;
            this.confType = confType;

            this.streamId = streamId;
            this.streamType = streamType;

            this.initTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            DDLog.d("StreamTracker", "[StreamTracker], " + this.toString());

            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue("conf_id", confId);
            dimensions.setValue("conf_type", confType);
            dimensions.setValue("stream_id", streamId);
            dimensions.setValue("stream_type", streamType);

            MeasureValueSet measures = MeasureValueSet.create();
            // Booleans are sent as 1.0 or 0.0; decode and render count as done once at least one
            // frame arrived.
            measures.setValue("is_subscribed", subscribed.get() ? 1.0 : 0.0);
            measures.setValue("is_decoded", decodeFrameCount.get() > 0L ? 1.0 : 0.0);
            measures.setValue("is_rendered", renderFrameCount.get() > 0L ? 1.0 : 0.0);
            measures.setValue("sub_elapsed", subscribeElapsed);
            measures.setValue("decode_first_elapsed", decodeFirstElapsed);
            measures.setValue("render_first_elapsed", renderFirstElapsed);
            measures.setValue("life_time", lifeTime);

            AppMonitorReporter.commitStat("mcs_android", "mcs_stream", dimensions, measures);
        }

        @Override
        public String toString() {
            return "StateTracker{" +
                    "confId='" + confId + '\'' +
                    ", confType='" + confType + '\'' +
                    ", streamId='" + streamId + '\'' +
                    ", streamType='" + streamType + '\'' +
                    ", subscribeSuccess=" + subscribed.get() +
                    ", decodeFrameCount=" + decodeFrameCount.get() +
                    ", renderFrameCount=" + renderFrameCount.get() +
                    ", initTime=" + initTime +
                    ", lifeTime=" + lifeTime +
                    ", subscribeElapsedTime=" + subscribeElapsed +
                    ", firstDecodeElapsedTime=" + decodeFirstElapsed +
                    ", firstRenderElapsedTime=" + renderFirstElapsed +
                    '}';
        }
    }
}
