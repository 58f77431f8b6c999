/*
 * Collects the per-interval encoder samples of one sent video stream and reports them to the app
 * monitor, grouped by encoder and resolution. fromJson turns a send-stream stats item into zero or
 * one sample. SampleGrouper gives the grouping key. SampleReporter commits one group: its
 * dimensions are the stream's identifiers plus encoder and resolution, and its measures are the
 * group's summed duration and duration-weighted frame rate.
 */
package unnamed;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.function.Consumer;
import java8.util.function.Function;

import org.json.JSONObject;

import owt.base.utils.StatisticUtils;

/**
 * The encoder samples of one sent stream while the codec monitor runs, with their total duration.
 */
public final class CodecStreamStats {
    final String confId;
    final String streamIndex;
    final String streamType;
    final String cpuHardware;
    /**
     * Single adds through this synchronized wrapper are atomic, but iterating it requires holding
     * the list's lock.
     */
    final List<CodecStatsSample> samples = Collections.synchronizedList(new ArrayList<CodecStatsSample>());
    /**
     * The reporter does not read this; it sums the sample durations of each group instead.
     */
    long durationMs;

    public CodecStreamStats(String confId, String streamIndex, String streamType, String cpuHardware) {
        this.confId = confId;
        this.streamIndex = streamIndex;
        this.streamType = streamType;
        this.cpuHardware = cpuHardware;
    }

    /** What the encoder of the stream did over one stats interval. */
    public static final class CodecStatsSample {
        final String encoder;
        final int width;
        final int height;
        final int fps;
        final long durationMs;

        CodecStatsSample(String encoder, int width, int height, int fps, long durationMs) {
            this.encoder = encoder;
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.durationMs = durationMs;
        }

        /** The sample of a send-stream stats item; none when the item names no encoder. */
        public static List<CodecStatsSample> fromJson(JSONObject attrs) {
            // A null item, or an absent or empty attr_encoder_impl, gives an empty encoder and
            // therefore no sample. Missing numeric attributes read as 0 through optInt and
            // optLong.
            String encoder = attrs == null ? "" : attrs.optString("attr_encoder_impl", "");
            if (encoder.isEmpty()) {
                return Collections.emptyList();
            }
            return Collections.singletonList(new CodecStatsSample(encoder, attrs.optInt("attr_width"),
                    attrs.optInt("attr_height"), attrs.optInt("attr_fps"), attrs.optLong("attr_duration_ms")));
        }
    }

    /** Groups a stream's samples by encoder and resolution. */
    public static final class SampleGrouper implements Function<CodecStatsSample, String> {
        private final CodecStreamStats stats;

        public SampleGrouper(CodecStreamStats stats) {
            this.stats = stats;
        }

        @Override
        public String apply(CodecStatsSample sample) {
            // Gives a key such as "enc|1280x720". Samples with the same encoder and size share a
            // group.
            return sample.encoder + "|" + sample.width + "x" + sample.height;
        }
    }

    /** Reports one group of samples: its time and its duration-weighted frame rate. */
    public static final class SampleReporter implements Consumer<List<CodecStatsSample>> {
        private final CodecStreamStats stats;

        public SampleReporter(CodecStreamStats stats) {
            this.stats = stats;
        }

        @Override
        public void accept(List<CodecStatsSample> group) {
            // A null or empty group commits no record.
            if (group == null || group.isEmpty()) {
                return;
            }
            long duration = 0;
            double weightedFps = 0;
            for (CodecStatsSample sample : group) {
                duration += sample.durationMs;
                // Each frame rate is weighted by its sample's time. For example, 30 fps for 2000
                // ms and 15 fps for 1000 ms give (60000 + 15000) / 3000 = 25 fps.
                weightedFps += (double) sample.fps * sample.durationMs;
            }
            // Encoder and resolution are taken from the first sample. When the group was built
            // with SampleGrouper's key, every sample in it has the same values.
            CodecStatsSample first = group.get(0);
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue("conf_id", stats.confId);
            dimensions.setValue("stream_index", stats.streamIndex);
            dimensions.setValue("stream_type", stats.streamType);
            dimensions.setValue("cpu_hardware", stats.cpuHardware);
            dimensions.setValue("encoder", first.encoder);
            dimensions.setValue("resolution", first.width + "x" + first.height);
            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue("duration_ms", (double) duration);
            // If all the durations are 0, this reports 0 fps instead of dividing by zero.
            measures.setValue("fps", duration > 0 ? weightedFps / duration : 0.0);
            StatisticUtils.commit("mcs_android", "mcs_video_codec_stats", dimensions, measures);
        }
    }
}
