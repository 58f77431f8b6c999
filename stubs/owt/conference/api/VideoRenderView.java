// Stand-in for the RTC engine's video render of a multi-process client: a plain view that takes
// the frames of the stream attached to it and reports them; it draws nothing, as there is no GPU.
package owt.conference.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.RendererCommon;
import org.webrtc.mozi.VideoFrame;
import org.webrtc.mozi.VideoSink;

import owt.base.api.IStream;

public class VideoRenderView extends View implements IVideoRender, VideoSink {
    private final IVideoRender.RendererEvents events;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean firstFrameRendered;
    private boolean mirror;

    public VideoRenderView(Context context, IVideoRender.RendererEvents events) {
        super(context);
        this.events = events;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        firstFrameRendered = false;
        if (events != null) {
            events.onInit();
        }
    }

    @Override
    public void release() {
        rendererEvents = null;
        if (events != null) {
            events.onRelease();
        }
    }

    @Override
    public void reset() {
        firstFrameRendered = false;
    }

    @Override
    public void clearImage() {
        firstFrameRendered = false;
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public void setRotateByOrientation(boolean rotateByOrientation) {
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    @Override
    public IRenderTarget getRenderTarget() {
        return this;
    }

    @Override
    public void attach(IStream stream, boolean useEglContext) {
        stream.attach(this);
    }

    @Override
    public void detach(IStream stream) {
        stream.detach(this);
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType matchPortrait, RendererCommon.ScalingType matchLandscape,
                               RendererCommon.ScalingType mismatchPortrait, RendererCommon.ScalingType mismatchLandscape) {
    }

    /** A frame of the attached stream: it counts as received and drawn. */
    @Override
    public void onFrame(VideoFrame frame) {
        if (events != null) {
            events.onReceiveFrame(VideoFrameType.OTHER);
            events.onRenderFrame(VideoFrameType.OTHER);
        }
        RendererCommon.RendererEvents listener = rendererEvents;
        if (listener != null && !firstFrameRendered) {
            firstFrameRendered = true;
            listener.onFirstFrameRendered();
        }
    }
}
