package com.alibaba.android.mozisdk.mozi.client.render;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;

import owt.conference.api.VideoFrameType;

/**
 * Kinds and listeners of the MCS engine's renders.
 */
public interface McsRender {

    enum RenderPolicy {
        SurfaceView,
        TextureView
    }

    enum RenderType {
        MCS_RENDER,
        MCS_FRAME_RENDER
    }

    /** Told about frames a render receives and draws. */
    interface VideoMonitorListener {
        default void onNewFrame(RtcStream stream, RenderType renderType, VideoFrameType frameType) {
        }

        default void onNewFrameRendered(RtcStream stream, RenderType renderType, VideoFrameType frameType) {
        }

        default void onFrameSizeChange(RtcStream stream, RenderType renderType, int width, int height) {
        }
    }
}
