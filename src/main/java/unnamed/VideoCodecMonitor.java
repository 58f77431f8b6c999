/*
 * Collects video codec events and per-stream encoder statistics for reporting. Codec events,
 * including software fallbacks that arrive as client events and are routed through
 * CodecMonitorHelper, are committed at once, tagged with the CPU hardware name. When reporting is
 * enabled in config and the monitoring flag is true, onTrackEvent adds samples from video
 * send-stream stats to an accumulator for each stream index, capped at about 10 minutes per
 * stream. stopMonitor, which a server disconnect also triggers, groups and reports the samples of
 * each stream with at least 10 seconds of data, then clears all accumulators.
 */
package unnamed;

import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java8.util.function.Consumer;

import org.json.JSONObject;
import org.webrtc.mozi.CodecMonitorHelper;
import org.webrtc.mozi.Logging;
import org.webrtc.mozi.McsEvent;
import org.webrtc.mozi.StatsContent;

import owt.base.McsCode;
import owt.base.OwtSessionConfig;
import owt.base.log.OwtLog;
import owt.base.statistics.ChannelEventInterceptor;
import owt.base.statistics.LogItem;
import owt.base.utils.CollectionUtils;
import owt.base.utils.StatisticUtils;
import owt.base.utils.ThreadUtils;
import owt.conference.api.IParticipant;
import owt.conference.api.IRemoteStream;
import owt.conference.api.OwtClientInterface;

public final class VideoCodecMonitor implements CodecMonitorHelper.CodecMonitor, ChannelEventInterceptor, OwtClientInterface.OwtClientObserver {

    private final ConferenceContext conference;
    private final boolean reportEnabled;

    /**
     * Gates sample collection. stopMonitor clears it, and onTrackEvent checks it both before and
     * during its loop.
     */
    public volatile boolean monitoring = false;
    /**
     * One accumulator for each stream index, created the first time a send-stream stats item
     * arrives for that index.
     */
    private final Map<String, CodecStreamStats> streamStats = new ConcurrentHashMap<>();
    /**
     * Shared by every instance and filled by a background read. Until that read finishes it is
     * null, and records committed in the meantime carry a null cpu_hardware.
     */
    private static volatile String cpuHardware;

    public VideoCodecMonitor(ConferenceContext conferenceContext) {
        this.conference = conferenceContext;
        this.reportEnabled = conferenceContext.getOwtSessionConfig().getProperty(OwtSessionConfig.GrayKey.ENABLE_VIDEO_ENCODER_STATE_REPORTER);

        // The check and the background read are not atomic, so instances created before the first
        // read completes each schedule a read of their own.
        if (cpuHardware == null) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    VideoCodecMonitor.cpuHardware = readCpuHardware();
                    Logging.d("VideoCodecMonitor", "[VideoCodecMonitor], cpu hardware: " + VideoCodecMonitor.cpuHardware);
                }
            });
        }
    }

    public void stopMonitor() {
        this.monitoring = false;
        Logging.d("VideoCodecMonitor", "[VideoCodecMonitor], stop monitor");

        CodecMonitorHelper.set(null);

        // With reporting disabled, onTrackEvent collects nothing, so there is nothing to submit.
        if (!this.reportEnabled) {
            return;
        }

        StreamBridge.from(StreamFactory.of(streamStats.values()))
                .forEach(new Consumer<CodecStreamStats>() {
                    @Override
                    public void accept(CodecStreamStats value) {
                        try {
                            // Streams with under 10 s of accumulated sample time are skipped
                            // entirely.
                            if (value.durationMs < 10000) {
                                return;
                            }

                            // Groups one stream's samples with SampleGrouper and hands each group
                            // to SampleReporter. A failure is logged for that stream only, and the
                            // remaining streams are still processed.
                            StreamBridge.from(StreamFactory.of(
                                    StreamBridge.from(StreamFactory.of(value.samples))
                                            .collect(CollectorsCompat.groupingBy(new CodecStreamStats.SampleGrouper(value)))
                                            .values()))
                                    .forEach(new CodecStreamStats.SampleReporter(value));
                        } catch (Throwable th) {
                            Logging.e("VideoCodecMonitor", "[VideoCodecMonitor], submit failed", th);
                        }
                    }
                });

        // Cleared after submission, so the next monitoring period starts with no leftover samples.
        streamStats.clear();
    }

    @Override
    public void encoderEvent(String codecType, String codecFormat, String event) {
        OwtLog.i("VideoCodecMonitor", "[VideoCodecMonitor], encoderEvent: " + codecType + ", " + codecFormat + ", " + event);

        reportCodecEvent("Encoder", codecType, codecFormat, event);
    }

    @Override
    public void decoderEvent(String codecType, String codecFormat, String event) {
        OwtLog.i("VideoCodecMonitor", "[VideoCodecMonitor], decoderEvent: " + codecType + ", " + codecFormat + ", " + event);

        reportCodecEvent("Decoder", codecType, codecFormat, event);
    }

    /**
     * Callers pass codecType as the second argument and the event text as the fourth. The
     * codec_event dimension therefore holds codecType, and codec_cause holds the event text.
     * Example: an encode fallback commits codec_event "runtime", codec_format "sw", codec_cause
     * "encode fallback", coder_is_sw 1.0 and coder_is_hw 0.0.
     */
    private void reportCodecEvent(String type, String event, String format, String message) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("conf_id", conference.getConfId());
        dimensionValueSet.setValue("cpu_hardware", cpuHardware);
        dimensionValueSet.setValue("codec_type", type);
        dimensionValueSet.setValue("codec_event", event);
        dimensionValueSet.setValue("codec_format", format);
        dimensionValueSet.setValue("codec_cause", message);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("coder_is_hw", "hw".equals(format) ? 1.0 : 0.0);
        measureValueSet.setValue("coder_is_sw", "sw".equals(format) ? 1.0 : 0.0);
        StatisticUtils.commit("mcs_android", "mcs_video_codec", dimensionValueSet, measureValueSet);
    }

    /**
     * Returns the text after the first colon on the first line that starts with Hardware, keeping
     * any leading space. A line with nothing after the colon throws on content[1], and that
     * exception, like a read failure, yields "NAN".
     */
    private static String readCpuHardware() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                if (!line.startsWith("Hardware")) {
                    continue;
                }

                String[] content = line.split(":");
                return content[1];
            }
        } catch (Throwable th) {

        } finally {
            IOUtils.close(reader);
        }

        return "NAN";
    }

    @Override
    public void onServerDisconnected(McsCode code) {
        stopMonitor();
    }

    @Override
    public void onServerReconnecting() {

    }

    @Override
    public void onMessageReceived(String sender, String target, String message) {

    }

    @Override
    public void onParticipantJoined(IParticipant participant) {

    }

    @Override
    public void onStreamAdded(IRemoteStream stream) {

    }

    @Override
    public void onSignalHeartbeatAlive() {

    }

    @Override
    public void onSignalHeartbeatTimeout() {

    }

    @Override
    public void onMcsEvent(McsEvent event) {
        if (event == null) {
            return;
        }

        // Hardware-to-software fallback events are turned into codec events through the helper.
        // Other codes are ignored.
        if (event.getCode() == McsCode.kMcsVideoEncodeFallbackSW.getCode()) {
            CodecMonitorHelper.encoderEvent("runtime", "sw", "encode fallback");
        } else if (event.getCode() == McsCode.kMcsVideoDecodeFallbackSW.getCode()) {
            CodecMonitorHelper.decoderEvent("runtime", "sw", "decode fallback");
        }
    }

    @Override
    public void onTrackEvent(LogItem msg) {
        // When reporting is disabled, no samples are ever collected.
        if (msg == null || !this.reportEnabled) {
            return;
        }

        if (!monitoring) {
            return;
        }

        List<StatsContent> stats = msg.getContents();
        if (CollectionUtils.isEmpty(stats)) {
            return;
        }

        for (int index = 0; index < stats.size(); ++index) {
            // Rechecked for each item, so a stop that happens mid-message halts collection.
            if (!monitoring) {
                Logging.d("VideoCodecMonitor", "[VideoCodecMonitor], monitor not start");
                break;
            }

            StatsContent item = stats.get(index);
            // Only the first send-stream stats item in a message is used, because every path below
            // ends the loop.
            if ("video_send_stream".equals(item.getModule()) && "stats".equals(item.getEventType())) {
                List<CodecStreamStats.CodecStatsSample> samples = null;
                CodecStreamStats entity = streamStats.get(msg.getStreamIndex());
                if (entity == null) {
                    // An accumulator is created even if this item contributes no samples.
                    entity = new CodecStreamStats(conference.getConfId(), msg.getStreamIndex(), msg.getStreamType(), VideoCodecMonitor.cpuHardware);
                    streamStats.put(msg.getStreamIndex(), entity);
                }

                // Once a stream has 600000 ms (10 min) of samples, further items are dropped.
                if (entity.durationMs > 600000) {
                    break;
                }

                JSONObject attrs = item != null ? item.getAttrs() : null;
                // Example: attr_duration_ms 2000 with two parsed samples appends both samples and
                // adds 2000 to durationMs. A missing or zero duration adds nothing.
                long sampleDurationMs = attrs != null ? attrs.optLong("attr_duration_ms", 0) : 0;

                if (sampleDurationMs > 0) {
                    samples = CodecStreamStats.CodecStatsSample.fromJson(attrs);

                    if (samples != null && !samples.isEmpty()) {
                        entity.samples.addAll(samples);
                        entity.durationMs += sampleDurationMs;
                    }
                }

                break;
            }
        }
    }
}
