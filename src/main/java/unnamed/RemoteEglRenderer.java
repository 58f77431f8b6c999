/*
 * An EGL video renderer for remote streams that filters frame callbacks before passing them to a
 * listener. The constructor reads two flags from the session config: frame redraw and per-frame
 * callbacks. init stores the listener and starts the base renderer with the held EGL context, with
 * this object as its frame listener. Received and rendered notifications go out only once each
 * unless per-frame callbacks are allowed. Region changes go out only when they are allowed, while
 * first-frame and resolution changes always go out. release clears the listener and resets the
 * once-only gates.
 */
package unnamed;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.GlRectDrawer;

import owt.base.OwtSessionConfig;
import owt.conference.api.VideoFrameType;
import owt.conference.egl.EglPool;
import owt.conference.egl.render.IVideoEglRender;
import owt.conference.ipc.interfaces.IRemoteVideoEglRender;

public final class RemoteEglRenderer extends BaseEglRender implements IVideoEglRender.FrameRenderListener, IRemoteVideoEglRender {
    private IVideoEglRender.FrameRenderListener listener;

    private final EglBase.Context eglContext;

    /**
     * Once-only gates for the first received frame and the first rendered frame. They are volatile
     * because the callbacks and release may run on different threads.
     */
    private volatile boolean receivedFrame;
    private volatile boolean renderedFrame;

    /**
     * When true, every frame and region callback is forwarded rather than only the first.
     */
    private final boolean allowFrameCallback;

    public RemoteEglRenderer(String name, EglPool eglPool, EglBase.Context eglContext, OwtSessionConfig config) {
        super(name, config.getProperty(OwtSessionConfig.GrayKey.REDRAW_LAST_FRAME_WHEN_SURFACE_SIZE_CHANGE));

        this.eglContext = eglContext;
        this.allowFrameCallback = config.getProperty(OwtSessionConfig.GrayKey.MULTI_PROCESS_ALLOW_FRAME_CALLBACK);

        setEglPool(eglPool);
        setRenderOptions(RenderOptions.from(config));
    }

    @Override
    public final String init(IVideoEglRender.FrameRenderListener listener, int[] config) {
        this.listener = listener;
        // Registers this object as the base renderer's listener, so base callbacks come back here
        // to be filtered before they reach the stored listener.
        init(eglContext, this, config, new GlRectDrawer());
        return toString();
    }

    @Override
    public final void release() {
        super.release();
        // Cleared after the base release. Any callback arriving later sees null and forwards
        // nothing.
        this.listener = null;

        // Resetting the gates lets a renderer that is initialised again report its first frames
        // once more.
        this.receivedFrame = false;
        this.renderedFrame = false;
    }

    @Override
    public final void onReceiveFrame(VideoFrameType frameType) {
        if (allowFrameCallback || !receivedFrame) {
            // Reads the field once into a local, so a concurrent release cannot null it between
            // the check and the call.
            IVideoEglRender.FrameRenderListener listener = this.listener;
            if (null != listener) {
                listener.onReceiveFrame(frameType);
            }

            // Set even when no listener is attached, so a first frame that arrives before init is
            // consumed and not forwarded later.
            receivedFrame = true;
        }
    }

    @Override
    public final void onRenderFrame(VideoFrameType frameType) {
        if (allowFrameCallback || !renderedFrame) {
            IVideoEglRender.FrameRenderListener listener = this.listener;
            if (null != listener)
                listener.onRenderFrame(frameType);

            renderedFrame = true;
        }
    }

    @Override
    public final void onRenderRegionChange(int width, int height) {
        if (allowFrameCallback) {
            IVideoEglRender.FrameRenderListener listener = this.listener;
            if (null != listener)
                listener.onRenderRegionChange(width, height);
        }
    }

    @Override
    public final void onFirstFrameRendered() {
        IVideoEglRender.FrameRenderListener listener = this.listener;
        if (null != listener)
            listener.onFirstFrameRendered();
    }

    @Override
    public final void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        IVideoEglRender.FrameRenderListener listener = this.listener;
        if (null != listener)
            listener.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
    }
}
