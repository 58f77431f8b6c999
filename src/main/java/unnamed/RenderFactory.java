/*
 * Chooses and configures the renderer for a client. A multi-process client gets an McsRenderImpl
 * built on the client's video render factory and render options, and any other client gets an
 * McsVideoFrameRender fed from the client's frame queue. Both paths use the client's EGL context
 * and pool and set loadStrategyEnabled from the switch provider. The multi-process render also
 * reads its size, viewport and EGL lifecycle flags from the session config, and installs a
 * listener that keeps each stream's render statistics up to date.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.mozi.client.ClientSwitchKey;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.McsStream;
import com.alibaba.android.mozisdk.mozi.client.render.McsRender;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;

import owt.base.OwtSessionConfig;
import owt.base.utils.FeatureUtil;
import owt.conference.api.VideoFrameType;

public final class RenderFactory {
    public static RtcRender createRender(Context context, McsClientInterface mcsClient) {
        if (mcsClient.getClient().isMultiProcess()) {
            return createMultiProcessRender(context, mcsClient);
        } else {
            // Only loadStrategyEnabled is set on this render; the size, viewport and lifecycle
            // flags are left unset here.
            McsRenderImpl render = new McsVideoFrameRender(context, mcsClient, mcsClient.getEglContext(), mcsClient.getEglPool(),
                    new McsRenderClientAdapter(mcsClient), mcsClient.getFrameQueue());
            render.loadStrategyEnabled = mcsClient.getSwitchProvider().getProperty(ClientSwitchKey.ENABLE_STREAM_LOAD_STRATEGY);
            return render;
        }
    }

    public static RtcRender createMultiProcessRender(Context context, McsClientInterface mcsClient) {
        McsRenderImpl multiProcessRender = new McsRenderImpl(context, mcsClient, mcsClient.getEglContext(), mcsClient.getEglPool(),
                new McsRenderClientAdapter(mcsClient), mcsClient.getClient().getVideoRenderFactory(), mcsClient.getOptions().renderOptions);

        multiProcessRender.fixRenderDefaultSize = mcsClient.getConfig().getProperty(OwtSessionConfig.GrayKey.FIX_RENDER_DEFAULT_SIZE);
        multiProcessRender.loadStrategyEnabled = mcsClient.getSwitchProvider().getProperty(ClientSwitchKey.ENABLE_STREAM_LOAD_STRATEGY);
        multiProcessRender.useViewportMode = FeatureUtil.useRenderViewportMode(mcsClient.getConfig());
        multiProcessRender.optEglRenderLifecycle = mcsClient.getConfig().getProperty(OwtSessionConfig.GrayKey.OPT_EGL_RENDER_LIFECYCLE);
        // The listener resets a stream's frame count to 0 and records the render type name when
        // monitoring starts, clears both on stop, and counts each new frame; e.g. a start followed
        // by three frames leaves renderFrameCount at 3. Rendered-frame and size-change events are
        // ignored.
        multiProcessRender.addVideoMonitorListener(new McsRender.VideoMonitorListener() {
            @Override
            public void startMonitoring(McsStream stream, McsRender.RenderType renderType) {
                if (stream != null) {
                    RenderStats statsRecord = stream.renderStats;
                    statsRecord.renderFrameCount.set(0L);
                    statsRecord.renderType = renderType.name();
                }
            }

            @Override
            public void stopMonitoring(McsStream stream, McsRender.RenderType renderType) {
                if (stream != null) {
                    RenderStats statsRecord = stream.renderStats;
                    statsRecord.renderFrameCount.set(0L);
                    statsRecord.renderType = null;
                }
            }

            @Override
            public void onNewFrame(McsStream stream, McsRender.RenderType renderType, VideoFrameType videoFrameType) {
                if (stream != null) {
                    RenderStats statsRecord = stream.renderStats;
                    statsRecord.renderFrameCount.incrementAndGet();
                }
            }

            @Override
            public void onNewFrameRendered(McsStream stream, McsRender.RenderType renderType, VideoFrameType videoFrameType) {

            }

            @Override
            public void onFrameSizeChange(McsStream stream, McsRender.RenderType renderType, int width, int height) {

            }
        });
        return multiProcessRender;
    }
}
