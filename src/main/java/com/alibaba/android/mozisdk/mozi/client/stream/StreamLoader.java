/*
 * Contract for putting streams on video renders. bind and unbind attach a stream to a render under
 * an id, with bind reporting through a Boolean callback. start and stop run a stream with a video
 * spec and mirroring. RenderConfig groups the scaling per stream kind, mirroring and the spec.
 */
package com.alibaba.android.mozisdk.mozi.client.stream;

import com.alibaba.android.mozisdk.mozi.client.McsStream;
import com.alibaba.android.mozisdk.utils.DDCallback;

import org.webrtc.mozi.RendererCommon;

import owt.conference.api.IVideoRender;

import unnamed.VideoSpec;

public interface StreamLoader {

    void bind(String id, McsStream stream, IVideoRender targetRender,
              RenderConfig renderConfig, boolean useEglContext, DDCallback<Boolean> callback);

    void unbind(String id, IVideoRender targetRender, boolean useEglContext);

    void start(McsStream stream, VideoSpec videoSpec, boolean localMirror);

    void stop(McsStream stream, boolean useEglContext);

    final class RenderConfig {
        public RendererCommon.ScalingType localScaling;
        public RendererCommon.ScalingType remoteScaling;
        public RendererCommon.ScalingType screenShareScaling;
        public RendererCommon.ScalingType previewScaling;
        public boolean mirrored;
        public VideoSpec videoSpec;
    }
}
