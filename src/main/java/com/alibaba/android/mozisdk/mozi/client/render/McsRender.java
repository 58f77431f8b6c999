package com.alibaba.android.mozisdk.mozi.client.render;

import com.alibaba.android.mozisdk.mozi.client.McsStream;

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
        /** A render started drawing the stream. */
        default void startMonitoring(McsStream stream, RenderType renderType) {
        }

        default void stopMonitoring(McsStream stream, RenderType renderType) {
        }

        default void onNewFrame(McsStream stream, RenderType renderType, VideoFrameType frameType) {
        }

        default void onNewFrameRendered(McsStream stream, RenderType renderType, VideoFrameType frameType) {
        }

        default void onFrameSizeChange(McsStream stream, RenderType renderType, int width, int height) {
        }
    }
}
