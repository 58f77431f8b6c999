/*
 * Binds one McsStream to a video renderer and tracks the renderer's lifecycle. A stream passed to
 * setStream is bound through the StreamLoader only while the render is active. activate and
 * setStream call bindStream, and the loader callback posts initialize. initialize inits the
 * IVideoRender, starts the video monitors and posts Prepared, and the first frame then moves the
 * state to Rendering. inactivate or a null stream unbinds, which releases the renderer and posts
 * Released. Scale types come from a ScaleController and are reapplied when the controller or the
 * frame size changes. Frame events fan out to the monitor listeners and to the stream's tracker.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.alibaba.android.mozisdk.conf.McsError;
import com.alibaba.android.mozisdk.conf.RenderState;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.McsStream;
import com.alibaba.android.mozisdk.mozi.client.MoziLocalStream;
import com.alibaba.android.mozisdk.mozi.client.Provider;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.monitor.ClientMonitor;
import com.alibaba.android.mozisdk.mozi.client.render.McsRender;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamLoadStrategy;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamLoader;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.RendererCommon;
import org.webrtc.mozi.ThreadUtils;
import org.webrtc.mozi.VideoFrame;

import owt.conference.api.IVideoRender;
import owt.conference.api.VideoFrameType;
import owt.conference.api.VideoRenderFactory;
import owt.conference.egl.EglPool;

/**
 * 负责将 McsStream 绑定到视频渲染器并管理渲染状态
 */
public class McsRenderImpl implements RtcRender {
    /**
     * EGL context handed to videoRender.init when the render initializes.
     */
    private EglBase.Context eglContext;
    /**
     * Read by the provider in createVideoRender when the deferred render is created.
     */
    EglPool eglPool;
    /**
     * Binds and unbinds videoRender, keyed by this object's toString() tag.
     */
    private StreamLoader streamLoader;
    /**
     * Read when the deferred render's provider runs, not at construction; SurfaceView selects a
     * SurfaceView-backed render, and isSurfaceRender reports the current value.
     */
    RenderPolicy renderPolicy;

    /**
     * Listeners told of monitoring start and stop and of every frame; addVideoMonitorListener
     * keeps out null and duplicates.
     */
    private final List<McsRender.VideoMonitorListener> videoMonitorListeners = new ArrayList<>();

    /**
     * Created once in the constructor; every bind, init, release and scaling call goes to this
     * same instance.
     */
    public final IVideoRender videoRender;

    /**
     * The renderer's own view, or the RenderAbilityHelper wrapper around it when a helper is in
     * use.
     */
    private View view;

    /**
     * Whether the caller wants the stream bound; only activate and inactivate change it, and the
     * load callback checks it again before initializing.
     */
    boolean active;

    /**
     * True from a completed initialize until the next releaseRender; it keeps both from running
     * twice and keeps the shared render counter balanced.
     */
    private boolean initialized;
    /**
     * Last state applied by the posted runnable; null until the first update runs.
     */
    private RenderState renderState;

    private ScaleController scaleController;
    /**
     * 0 means setMirror was never called, 1 means mirrored and 2 means not mirrored.
     */
    public int mirrorMode = 0;
    RenderListener renderListener;

    /**
     * Told of each stream change before the fields are updated.
     */
    private StreamChangeListener streamChangeListener;

    /**
     * Spec that came with the current stream; setStream compares it and bindStream forwards it to
     * the loader.
     */
    private VideoSpec videoSpec;

    boolean paused;
    /**
     * Consulted for load and stop policies only while loadStrategyEnabled is also true.
     */
    private StreamLoadStrategy loadStrategy;
    public McsStream stream;

    /**
     * While false, loads start immediately and stops are not immediate, whatever loadStrategy
     * says.
     */
    boolean loadStrategyEnabled;
    /** Engine render switches of a multi-process render, handed on as it is set up. */
    boolean fixRenderDefaultSize;
    boolean useViewportMode;
    boolean optEglRenderLifecycle;
    /**
     * Once true, applyScaleType does nothing.
     */
    boolean released;
    boolean started;

    /**
     * Render type passed to the monitor listeners on every call; subclasses can override it.
     */
    protected McsRender.RenderType getRenderType() {
        return McsRender.RenderType.MCS_RENDER;
    }

    /**
     * Returns a DeferredVideoRender whose provider calls the factory only when provide() runs, so
     * renderPolicy and eglPool are read at that moment. The renderer events log init and release
     * and forward frame callbacks to notifyFrameReceived and notifyFrameRendered. Region changes
     * are posted on to the render listener.
     */
    protected IVideoRender createVideoRender(String tag, Context context, McsClientInterface client, VideoRenderFactory factory) {
        return new DeferredVideoRender(new Provider() {
            @Override
            public final Object provide() {
                return factory.create(tag, context, eglPool, renderPolicy == RenderPolicy.SurfaceView, new IVideoRender.RendererEvents() {
                    @Override
                    public final void onInit() {
                        logDebug("init, streamId: " + StreamIds.getStreamId(stream));
                    }

                    @Override
                    public final void onRelease() {
                        logDebug("release, streamId: " + StreamIds.getStreamId(stream));
                    }

                    @Override
                    public final void onReceiveFrame(VideoFrameType frameType) {
                        notifyFrameReceived(frameType);
                    }

                    @Override
                    public final void onRenderFrame(VideoFrameType frameType) {
                        notifyFrameRendered(frameType);
                    }

                    @Override
                    public final void onRenderRegionChange(int width, int height) {
                        // The posted runnable reads renderListener and stream when it runs, not
                        // when the change was reported, so a listener set or cleared in between
                        // takes effect.
                        final McsRenderImpl render = McsRenderImpl.this;
                        unnamed.ThreadUtils.post(new Runnable() {
                            @Override
                            public final void run() {
                                render.logDebug("updateRenderRegionSize: " + width + " x " + height + ", " + StreamIds.getStreamId(render.stream));
                                if (render.renderListener != null) {
                                    render.renderListener.onRenderRegionChange(width, height);
                                }
                            }
                        });
                    }
                });
            }
        }, context);
    }

    public McsRenderImpl(Context context, McsClientInterface client, EglBase.Context eglCtx, EglPool eglPool, StreamLoader streamLoader, VideoRenderFactory renderFactory, RenderPolicy policy) {
        this.eglContext = eglCtx;
        this.eglPool = eglPool;
        this.streamLoader = streamLoader;
        this.renderPolicy = policy;

        RenderAbilityHelper abilityHelper = null;
        // When the client supports it, a RenderAbilityHelper is enabled and registered as a
        // monitor listener before the renderer exists; it later wraps the view.
        if (RenderAbilityHelper.isSupported(client)) {
            RenderAbilityHelper.setDependentAbilitiesEnable(client);
            abilityHelper = RenderAbilityHelper.create(context, client);
            addVideoMonitorListener(abilityHelper);
        }

        // toString() gives this object's identity tag, the same key later used with the stream
        // loader.
        videoRender = createVideoRender(toString(), context, client, renderFactory);
        view = videoRender.getView();

        // Defaults are SCALE_ASPECT_BALANCED for matching and SCALE_ASPECT_FIT for mismatching
        // streams; the posted apply finds no stream unless one is set before it runs.
        setScaleType(ScaleType.SCALE_ASPECT_BALANCED, ScaleType.SCALE_ASPECT_FIT);

        final RenderAbilityHelper finalAbilityHelper = abilityHelper;
        if (abilityHelper != null) {
            // From here on getView returns the wrapper, not videoRender's own view.
            view = RenderAbilityHelper.wrap(videoRender.getView(), finalAbilityHelper);
        }
    }

    @Override
    public void setRotateByOrientation(boolean rotateByOrientation) {
        videoRender.setRotateByOrientation(rotateByOrientation);
    }

    /**
     * Posts the work so the controller and stream are read when it runs, and it skips if either is
     * null then. Each SDK ScaleType becomes the WebRTC ScalingType of the same name via valueOf,
     * which throws IllegalArgumentException when no constant has that name.
     */
    public final void applyScaleType() {
        if (this.released) {
            return;
        }

        final McsRenderImpl render = this;
        unnamed.ThreadUtils.post(new Runnable() {
            @Override
            public final void run() {
                if (render.scaleController == null || render.stream == null) {
                    return;
                }

                // Local types are asked with isLocalView true and remote ones with false; the
                // mismatch type is passed in the screen-share slot.
                RendererCommon.ScalingType localScalingType = RendererCommon.ScalingType.valueOf(render.scaleController.getMatchScaleType(render.stream, true).name());
                RendererCommon.ScalingType localScreenShareScalingType = RendererCommon.ScalingType.valueOf(render.scaleController.getMisMatchScaleType(render.stream, true).name());

                RendererCommon.ScalingType remoteScalingType = RendererCommon.ScalingType.valueOf(render.scaleController.getMatchScaleType(render.stream, false).name());
                RendererCommon.ScalingType remoteScreenShareScalingType = RendererCommon.ScalingType.valueOf(render.scaleController.getMisMatchScaleType(render.stream, false).name());

                render.videoRender.setScalingType(localScalingType, localScreenShareScalingType, remoteScalingType, remoteScreenShareScalingType);
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setScaleController(ScaleController controller) {
        // Applied at once, so a new controller takes effect on the bound renderer without
        // rebinding.
        this.scaleController = controller;
        applyScaleType();
    }

    @Override
    public void setScaleType(ScaleType matchScaleType, ScaleType mismatchScaleType) {
        setScaleController(new FixedScaleController(matchScaleType, mismatchScaleType));
    }

    @Override
    public void setMirror(boolean mirror) {
        this.videoRender.setMirror(mirror);
        // Recording 1 or 2 means isMirror stays false while the mode is still 0.
        this.mirrorMode = mirror ? 1 : 2;
    }

    @Override
    public boolean isMirror() {
        return this.mirrorMode == 1;
    }

    /**
     * Accepts only an McsStream or null; any other RtcStream is ignored without any change. The
     * change listener sees the old and new streams before the fields change. If active, the new
     * stream is then bound, or for null the binding is released. While inactive the stream is only
     * stored, and activate binds it later.
     */
    @Override
    public void setStream(RtcStream rtcStream, VideoSpec videoSpec) {
        if ((rtcStream instanceof McsStream) || rtcStream == null) {
            McsStream mcsStream = ((McsStream) rtcStream);
            // The stream is compared by identity; a spec that VideoSpec.isEqual finds different
            // still rebinds the same stream.
            if (this.stream == mcsStream && VideoSpec.isEqual(videoSpec, this.videoSpec)) {
                return;
            }

            if (this.streamChangeListener != null) {
                this.streamChangeListener.onStreamChange(this.stream, mcsStream);
            }

            McsStream preStream = this.stream;
            this.stream = mcsStream;
            this.videoSpec = videoSpec;
            logDebug("set stream, pre: " + StreamIds.getStreamId(preStream) + ", new: " + StreamIds.getStreamId(this.stream));

            if (this.active) {
                if (this.stream != null) {
                    bindStream();
                } else {
                    unbindStream();
                }
            }
        }
    }

    /**
     * Stop policy 1 means stop loading at once; with no enabled strategy the default 0 means not
     * immediately.
     */
    private boolean shouldStopImmediately() {
        int stopPolicy = 0;
        if (this.loadStrategyEnabled && this.loadStrategy != null) {
            stopPolicy = this.loadStrategy.getStreamStopLoadPolicy();
        }

        return stopPolicy == 1;
    }

    /**
     * Load policy 1 means start loading at once, and that is also the default when no strategy is
     * enabled.
     */
    private boolean shouldLoadImmediately() {
        int loadPolicy = 1;
        if (this.loadStrategyEnabled && this.loadStrategy != null) {
            loadPolicy = this.loadStrategy.getStreamStartLoadPolicy();
        }

        return loadPolicy == 1;
    }

    /**
     * Builds a RenderConfig from the scale controller and spec, then hands the stream and
     * videoRender to the loader under this render's tag. initialize runs only after the loader
     * reports success with true, on the posted thread. It also needs the render to still be active
     * with a stream, so an inactivate or a null stream in between leaves the renderer
     * uninitialized.
     */
    private void bindStream() {
        final boolean isLoadImmediately = shouldLoadImmediately();
        logDebug("bindStream: " + StreamIds.getStreamId(this.stream) + ", isLoadImmediately=" + isLoadImmediately);

        StreamLoader.RenderConfig config = new StreamLoader.RenderConfig();
        config.localScaling = RendererCommon.ScalingType.valueOf(this.scaleController.getMatchScaleType(this.stream, true).name());
        config.screenShareScaling = RendererCommon.ScalingType.valueOf(this.scaleController.getMisMatchScaleType(this.stream, true).name());
        config.remoteScaling = RendererCommon.ScalingType.valueOf(this.scaleController.getMatchScaleType(this.stream, false).name());
        // previewScaling takes the remote mismatch type, while screenShareScaling takes the local
        // one.
        config.previewScaling = RendererCommon.ScalingType.valueOf(this.scaleController.getMisMatchScaleType(this.stream, false).name());
        config.videoSpec = this.videoSpec;
        // Local streams are mirrored and remote ones are not.
        config.mirrored = (this.stream instanceof MoziLocalStream);

        final McsRenderImpl render = this;
        this.streamLoader.bind(toString(), this.stream, this.videoRender, config, isLoadImmediately,
                new DDCallback<Boolean>() {
                    @Override
                    public final void onSuccess(Boolean isLoadSuccess) {
                        if (isLoadSuccess) {
                            unnamed.ThreadUtils.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (render.active && render.stream != null) {
                                        render.initialize();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public final void onFail(ErrorInfo2 errorInfo) {
                        // A failed bind only logs; the renderer stays uninitialized and no state
                        // change is posted.
                        render.logDebug("bindStream failed: " + errorInfo + ", " + StreamIds.getStreamId(render.stream));
                    }
                });
    }

    /**
     * Releases the renderer before asking the loader to unbind it, using the same toString() tag
     * as bindStream.
     */
    private void unbindStream() {
        boolean isStopLoadImmediately = shouldStopImmediately();
        logDebug("unbindStream: " + StreamIds.getStreamId(this.stream) + ", isStopLoadImmediately=" + isStopLoadImmediately);

        releaseRender();
        streamLoader.unbind(toString(), this.videoRender, isStopLoadImmediately);
    }


    @Override
    public void activate() {
        // Repeat calls are no-ops, so binding happens once per activation; without a stream,
        // binding waits for the next setStream.
        if (this.active) {
            return;
        }

        this.active = true;
        if (this.stream != null) {
            bindStream();
        }
    }

    @Override
    public void inactivate() {
        if (!this.active) {
            return;
        }

        // Cleared before unbinding, so a load success still pending finds the render inactive and
        // skips initialize.
        this.active = false;
        unbindStream();
    }

    /**
     * Must run on the main thread, since ThreadUtils.checkIsOnMainThread throws otherwise, and it
     * runs at most once until releaseRender. It inits videoRender with the EGL context and frame
     * events and starts every monitor on the current stream. It then counts this render in
     * AppConfig2, marks itself initialized and posts Prepared.
     */
    public final void initialize() {
        ThreadUtils.checkIsOnMainThread();
        if (this.initialized) {
            return;
        }

        final McsRenderImpl render = this;

        RendererCommon.RendererEvents render1 =

                new RendererCommon.RendererEvents() {
                    // The first rendered frame moves the state to Rendering.
                    public void onFirstFrameRendered() {
                        render.updateRenderState(RenderState.Rendering);
                    }

                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                        // Width and height swap for any rotation other than 0 or 180: a 1280x720
                        // frame at rotation 90 reports 720x1280, while at 180 it stays 1280x720.
                        int frameWidth = (rotation != 0 && rotation != 180) ? videoHeight : videoWidth;
                        int frameHeight = (rotation != 0 && rotation != 180) ? videoWidth : videoHeight;

                        if (render.stream != null) {
                            // The stream learns the displayed size first; scale types are then
                            // reapplied, because the controller is given the stream and may answer
                            // differently.
                            render.stream.updateFrameSize(frameWidth, frameHeight);
                        }

                        render.applyScaleType();

                        final int finalFrameWidth = frameWidth;
                        final int finalFrameHeight = frameHeight;

                        Runnable runnable = new Runnable() {
                            public final void run() {
                                render.logDebug("updateRenderFrameSize: " + finalFrameWidth + " x " + finalFrameHeight + ", " + StreamIds.getStreamId(render.stream));
                                if (render.renderListener != null) {
                                    render.renderListener.onRenderSizeChange(finalFrameWidth, finalFrameHeight);
                                }
                            }
                        };

                        // The render listener is told on the posted thread, while the monitor
                        // listeners are told directly on the thread delivering this callback.
                        unnamed.ThreadUtils.post(runnable);
                        notifyFrameSizeChange(frameWidth, frameHeight);

                    }
                };
        this.videoRender.init(this.eglContext, render1);


        for (McsRender.VideoMonitorListener videoMonitorListener : videoMonitorListeners) {
            videoMonitorListener.startMonitoring(this.stream, this.getRenderType());

        }

        // The counter on AppConfig2.getInstance() goes up with each initialize and down with each
        // releaseRender.
        AppConfig2 appConfig = AppConfig2.getInstance();
        appConfig.counter++;


        // At maxCount or above, every initialize logs the leak, and debug mode throws
        // IllegalStateException. Otherwise the leak is reported to ClientMonitor while enabled is
        // set, and enabled is then cleared so later leaks are only logged.
        if (appConfig.counter >= AppConfig2.maxCount) {
            int counter;
            counter = appConfig.counter;
            DDLog.c("RenderMonitor", "render leaking " + counter);

            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new IllegalStateException("Mcs Render leak " + counter);
            }
            if (appConfig.enabled) {
                ClientMonitor.a(McsError.McsRenderLeak);
                appConfig.enabled = false;

            }
        }
        // Set only after the counter has been incremented, so the decrement in releaseRender
        // matches it.
        this.initialized = true;
        this.updateRenderState(RenderState.Prepared);
    }

    /**
     * The check and the assignment both run in the posted runnable. A repeat of the state applied
     * last is dropped there without notifying the listener, and getRenderState returns the old
     * value until the runnable runs.
     */
    public final void updateRenderState(RenderState state) {

        Runnable runn = new Runnable() {
            public final void run() {
                if (renderState == state) {
                    return;
                }
                logDebug("updateRenderState: " + state + ", " + StreamIds.getStreamId(stream));
                renderState = state;
                if (renderListener == null) {
                    return;
                }
                renderListener.onRenderStateChange(state);
            }
        };
        unnamed.ThreadUtils.post(runn);
    }

    public RenderState getRenderState() {
        return this.renderState;
    }

    public RtcStream getStream() {
        return this.stream;
    }

    public boolean isSurfaceRender() {
        return this.renderPolicy == RenderPolicy.SurfaceView;
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        this.videoRender.setZOrderMediaOverlay(isMediaOverlay);
    }

    @Override
    public void setStreamLoadStrategy(StreamLoadStrategy streamLoadStrategy) {
        this.loadStrategy = streamLoadStrategy;
    }

    @Override
    public void setRenderPolicy(RenderPolicy renderPolicy) {
        this.renderPolicy = renderPolicy;
    }

    /**
     * Main-thread only, and it does nothing unless initialized. The monitors are stopped with the
     * current stream field; when setStream unbinds, that field already holds the new value, null.
     * videoRender is then released, the counter decremented and Released posted.
     */
    private void releaseRender() {
        ThreadUtils.checkIsOnMainThread();
        if (this.initialized) {

            for (McsRender.VideoMonitorListener videoMonitorListener : videoMonitorListeners) {

                McsRender.VideoMonitorListener listener = videoMonitorListener;

                listener.stopMonitoring(this.stream, this.getRenderType());
            }

            this.videoRender.release();

            AppConfig2.getInstance().counter--;

            this.initialized = false;
            this.updateRenderState(RenderState.Released);
        }
    }

    @Override
    public void clearImage() {
        this.videoRender.clearImage();
    }

    @Override
    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public void setStreamChangeListener(StreamChangeListener listener) {
        this.streamChangeListener = listener;
    }

    public final void addVideoMonitorListener(McsRender.VideoMonitorListener listener) {
        // Duplicates are judged by List.contains, that is, by equals.
        if (listener != null && !this.videoMonitorListeners.contains(listener)) {

            this.videoMonitorListeners.add(listener);
        }
    }

    /**
     * Each listener gets the frame first, then the current stream's tracker, if there is one,
     * counts a decoded frame.
     */
    public final void notifyFrameReceived(VideoFrameType frameType) {
        Iterator<McsRender.VideoMonitorListener> iterator = videoMonitorListeners.iterator();

        McsRender.VideoMonitorListener monitorListener;
        while (iterator.hasNext()) {
            monitorListener = iterator.next();
            monitorListener.onNewFrame(this.stream, this.getRenderType(), frameType);
        }

        // Read once into a local, so the null check and the tracker lookup see the same stream
        // even if setStream changes the field meanwhile.
        McsStream stream = this.stream;
        StreamTracker tracker = null;
        if (stream != null) {
            tracker = stream.tracker;
        }
        if (tracker != null) {
            tracker.onDecodeFrame();
        }
    }

    /**
     * Same pattern as notifyFrameReceived, but it calls onNewFrameRendered and
     * tracker.onRenderFrame.
     */
    public final void notifyFrameRendered(VideoFrameType frameType) {
        Iterator<McsRender.VideoMonitorListener> iterator = videoMonitorListeners.iterator();

        McsRender.VideoMonitorListener monitorListener;
        while (iterator.hasNext()) {
            monitorListener = iterator.next();
            monitorListener.onNewFrameRendered(this.stream, this.getRenderType(), frameType);
        }

        McsStream stream = this.stream;
        StreamTracker tracker = null;
        if (stream != null) {
            tracker = stream.tracker;
        }
        if (tracker != null) {
            tracker.onRenderFrame();
        }
    }

    /**
     * Receives the rotation-adjusted size from onFrameResolutionChanged.
     */
    public final void notifyFrameSizeChange(int width, int height) {
        Iterator<McsRender.VideoMonitorListener> iterator = videoMonitorListeners.iterator();

        McsRender.VideoMonitorListener monitorListener;
        while (iterator.hasNext()) {
            monitorListener = iterator.next();
            monitorListener.onFrameSizeChange(this.stream, this.getRenderType(), width, height);
        }

    }

    /**
     * Appends this render's identity tag to every message.
     */
    private void logDebug(String msg) {
        DDLog.d("McsRenderImpl", "[McsRenderImpl] " + msg + ", " + this);
    }

    /**
     * Identity-hash tag such as McsRenderImpl@1b6d3586, stable for the object's lifetime; it is
     * used both as the renderer tag and as the loader key.
     */
    public String toString() {
        return "McsRenderImpl@" + Integer.toHexString(this.hashCode());
    }

    /**
     * Texture buffers map to TEXTURE, I420 buffers to I420 and anything else to OTHER; getBuffer
     * is called up to twice.
     */
    public static VideoFrameType toFrameType(VideoFrame videoFrame) {
        return videoFrame.getBuffer() instanceof VideoFrame.TextureBuffer ? VideoFrameType.TEXTURE :
                videoFrame.getBuffer() instanceof VideoFrame.I420Buffer ? VideoFrameType.I420 : VideoFrameType.OTHER;
    }
}
