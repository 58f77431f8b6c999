/*
 * Keeps one RtcRender showing the right stream from a StreamProvider. While active it observes the
 * provider. Each stream add or remove, selector change, provider change or spec change then runs
 * refreshStream. That asks the StreamSelector for a stream and the VideoSpecsSelector for a spec,
 * and passes both to the renderer. Going inactive inactivates the renderer and stops observing,
 * and initClientRender swaps in a new renderer with the active state carried over.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.client.ClientSwitchKey;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamSelector;
import com.alibaba.android.mozisdk.mozi.client.stream.VideoSpecsSelector;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.List;

import owt.base.OwtSessionConfig;

/**
 * 视频渲染Render的启停管理类
 */
public final class McsRenderProxy implements StreamProvider.StreamObserver {
    /**
     * Whether rendering is wanted; it drives both renderer activation and provider observation.
     */
    private boolean active;
    /**
     * Read from the client switch; when true, setActive picks the stream before activating the
     * renderer.
     */
    private boolean selectStreamWhenActive;
    public RtcRender renderer;

    private StreamProvider streamProvider;
    /**
     * The default selector prefers a screen-cast stream.
     */
    private StreamSelector streamSelector = new ScreenCastStreamSelector();

    public VideoSpecsSelector videoSpecSelector;

    /**
     * Spec last handed to the renderer; needsVideoSpecUpdate compares against it.
     */
    private VideoSpec selectedVideoSpec;

    /**
     * Stream last handed to the renderer; fresh specs are selected for it when checking for spec
     * changes.
     */
    private RtcStream selectedStream;

    /**
     * Gate for refreshes caused only by a spec change; read from the session config in
     * initClientRender.
     */
    private boolean resolutionSelectEnabled;

    public final void initClient(final Context context, final McsClientInterface mcs) {
        this.initClientRender(context, mcs, false);
    }

    /**
     * 初始化Render相关，可以更新Render类型
     * @param fixedType 是否指定Render类型
     */
    public final void initClientRender(final Context context, final McsClientInterface mcs, final boolean fixedType) {
        if (mcs != null) {
            // The outgoing renderer is inactivated only when this proxy is active, and nothing
            // else is done to it here.
            if (this.active && this.renderer != null) {
                this.renderer.inactivate();
            }
            // fixedType true creates a plain render, false a multi-process render.
            this.renderer = fixedType ? RenderFactory.createRender(context, mcs) : RenderFactory.createMultiProcessRender(context, mcs);
            this.resolutionSelectEnabled = mcs.getConfig().getProperty(OwtSessionConfig.GrayKey.OPT_STREAM_RESOLUTION_SELECT);
            this.selectStreamWhenActive = mcs.getSwitchProvider().getProperty(ClientSwitchKey.OPT_RENDER_SELECT_STREAM_WHEN_ACTIVE);
            // When the proxy is already active, the new renderer is activated and given a stream
            // at once.
            if (this.active) {
                this.renderer.activate();
                this.refreshStream();
            }
            this.logDebug("initClient");
        }
    }

    public final RtcRender getRenderer() {
        return this.renderer;
    }

    public final void setStreamProvider(final StreamProvider streamProvider) {
        // Null is ignored and the current provider is kept.
        if (streamProvider == null) {
            return;
        }
        if (this.streamProvider != streamProvider) {
            if (this.streamProvider != null) {
                this.streamProvider.removeObserver(this);
            }

            this.streamProvider = streamProvider;
            // While inactive the new provider is only stored, and setActive(true) registers the
            // observer later.
            if (this.active) {
                this.streamProvider.addObserver(this);
                this.refreshStream();
            }
        }
    }

    public final void setActive(final boolean active) {
        // Repeat calls still refresh when the spec selector now picks a different spec.
        if (this.active == active) {
            if (this.needsVideoSpecUpdate()) {
                this.refreshStream();
            }
            return;
        }

        this.active = active;
        RtcRender render = this.renderer;
        // These instanceof checks also act as null checks.
        if (render instanceof RtcRender) {
            if (active) {
                if (!this.selectStreamWhenActive) {
                    render.activate();
                    StreamProvider streamProvider = this.streamProvider;
                    if (streamProvider instanceof StreamProvider) {
                        streamProvider.addObserver(this);
                    }
                    this.refreshStream();
                } else {
                    this.refreshStream();
                    this.renderer.activate();
                    StreamProvider streamProvider = this.streamProvider;
                    if (streamProvider instanceof StreamProvider) {
                        streamProvider.addObserver(this);
                    }
                }
            } else {
                render.inactivate();
                StreamProvider streamProvider = this.streamProvider;
                if (streamProvider instanceof StreamProvider) {
                    streamProvider.removeObserver(this);
                }
            }
        }
    }

    public final void setStreamSelector(StreamSelector streamSelector) {
        if (this.streamSelector == streamSelector) {
            return;
        }
        // Null is ignored; a new selector takes effect at once.
        if (streamSelector != null) {
            this.streamSelector = streamSelector;
            this.refreshStream();
        }
    }

    /**
     * Does nothing until selector, provider and renderer are all set. It does not check active, so
     * calls while inactive still hand the choice to the renderer.
     */
    public final void refreshStream() {
        StreamSelector streamSelector = this.streamSelector;
        if (streamSelector != null) {
            StreamProvider streamProvider = this.streamProvider;
            if (streamProvider != null) {
                RtcRender renderer = this.renderer;
                if (renderer != null) {
                    List<RtcStream> streamList = streamProvider.getStreamList();
                    this.selectedStream = streamSelector.select(streamList);
                    this.selectedVideoSpec = this.selectVideoSpec(this.selectedStream);
                    renderer.setStream(this.selectedStream, this.selectedVideoSpec);
                }
            }
        }
    }

    /** A new spec selector applies at once when it picks another spec for the shown stream. */
    public final void onVideoSpecsSelectorChanged() {
        if (this.needsVideoSpecUpdate()) {
            this.refreshStream();
        }
    }

    private VideoSpec selectVideoSpec(RtcStream rtcStream) {
        VideoSpecsSelector videoSpecsSelector = this.videoSpecSelector;
        if (videoSpecsSelector == null) {
            return null;
        }
        return videoSpecsSelector.selectVideoSpec(rtcStream);
    }

    /**
     * False when resolution selection is off; otherwise it compares a fresh spec for the last
     * selected stream with the last spec sent.
     */
    private boolean needsVideoSpecUpdate() {
        if (!this.resolutionSelectEnabled) {
            return false;
        }

        VideoSpec videoSpec = selectVideoSpec(this.selectedStream);
        return !VideoSpec.isEqual(videoSpec, this.selectedVideoSpec);
    }

    /**
     * Any add or remove triggers a full reselection from the provider's list rather than an
     * incremental update.
     */
    public final void onStreamAdd(final RtcStream stream) {
        this.logDebug("onStreamAdd: " + StreamIds.getStreamId(stream) + "-" + StreamIds.getStreamType(stream));
        this.refreshStream();
    }

    public final void onStreamRemove(final RtcStream stream) {
        this.logDebug("onStreamRemove: " + StreamIds.getStreamId(stream) + "-" + StreamIds.getStreamType(stream));
        this.refreshStream();
    }

    private void logDebug(String msg) {
        DDLog.d("McsRenderProxy", "[McsRenderProxy] " + msg + ", render=" + this.renderer + ", this=" + this);
    }

    public final String toString() {
        return "McsRenderProxy@" + Integer.toHexString(this.hashCode());
    }
}
