// Stand-in for the RTC engine's EGL render interface: what a render tells about its frames.
package owt.conference.egl.render;

import org.webrtc.mozi.RendererCommon;

import owt.conference.api.VideoFrameType;

public interface IVideoEglRender {

    interface FrameRenderListener extends RendererCommon.RendererEvents {
        void onReceiveFrame(VideoFrameType frameType);

        void onRenderFrame(VideoFrameType frameType);

        void onRenderRegionChange(int width, int height);
    }
}
