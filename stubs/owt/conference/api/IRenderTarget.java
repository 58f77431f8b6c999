// Stand-in for the RTC engine's render target: a stream is attached to it once bound, and detached
// when unbound.
package owt.conference.api;

import org.webrtc.mozi.RendererCommon;

import owt.base.api.IStream;

public interface IRenderTarget {
    void attach(IStream stream, boolean useEglContext);

    void detach(IStream stream);

    void setScalingType(RendererCommon.ScalingType matchPortrait, RendererCommon.ScalingType matchLandscape,
                        RendererCommon.ScalingType mismatchPortrait, RendererCommon.ScalingType mismatchLandscape);
}
