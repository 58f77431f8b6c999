/*
 * Adds client-side render figures to video stream stats log items. Each stats event from a video
 * send or receive module is matched to a stream by the log item's stream index, looked up first
 * among local and then among remote streams. The stream's video type, frames rendered since the
 * last report and render type are then written into the event's attributes.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsStream;
import com.alibaba.android.mozisdk.mozi.client.MoziLocalStream;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.webrtc.mozi.StatsContent;

import owt.base.statistics.ChannelEventInterceptor;
import owt.base.statistics.LogItem;

public final class RenderStatsInterceptor implements ChannelEventInterceptor {

    private final StreamRegistry2 registry;

    public RenderStatsInterceptor(StreamRegistry2 registry) {
        this.registry = registry;
    }

    @Override
    public final void onTrackEvent(LogItem logItem) {
        if (logItem == null) {
            return;
        }

        if (registry == null) {
            return;
        }

        List<StatsContent> contents = logItem.getContents();
        // With no contents there is nothing to enrich.
        if (CollectionUtils4.isEmpty((Collection) contents)) {
            return;
        }

        StatsContent content;
        for (int i = 0; i < contents.size(); i++) {
            content = contents.get(i);
            if ("video_send_stream".equals(content.getModule()) || "video_recv_stream".equals(content.getModule())) {
                if ("stats".equals(content.getEventType())) {
                    // Look the stream up among local streams first, then among remote ones
                    String streamIndex = logItem.getStreamIndex();
                    McsStream stream;
                    if (StringUtils.isEmpty(streamIndex)) {
                        stream = null;
                    } else {
                        // The same index keys both maps, so a key present in both resolves to the
                        // local stream.
                        stream = (MoziLocalStream) registry.localStreams.get(streamIndex);
                        if (stream == null) {
                            stream = registry.remoteStreams.get(streamIndex);
                        }
                    }
                    if (stream != null) {
                        RenderStats stats = stream.renderStats;
                        try {
                            content.getAttrs().put("attr_stream_type_client", stream.getVideoType());
                            // getAndSet(0) reads and resets in one atomic step, so no frame is
                            // counted in two reports; e.g. 120 frames since the previous stats
                            // event report 120 and the counter restarts at 0.
                            content.getAttrs().put("attr_render_frames_client", stats.renderFrameCount.getAndSet(0));
                            content.getAttrs().put("attr_render_type_client", stats.renderType);
                        } catch (JSONException e) {
                            DDLog.d("McsVideoChannelEventTracker", "write render data failed: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }
}
