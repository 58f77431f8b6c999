/*
 * Creates frame views that store video frames from their stream in a cache shared by every view of
 * this render, and draw them when called back with a drawer provider. Each view finds an ancestor
 * host that sits beside a McsVideoFrameBundleRender, works out its own rect and the host's, stamps
 * them on the frame and hands the frame to its FrameEglRender. The renderer's first-frame and
 * resolution events come back to the view, which resizes itself and passes them on. init must run
 * before frames are accepted or drawn; release stops both and drops the view's cached frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.android.mozisdk.mozi.client.ClientSwitchKey;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.McsStream;
import com.alibaba.android.mozisdk.mozi.client.MoziLocalStream;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.render.IFrameRender;
import com.alibaba.android.mozisdk.mozi.client.render.McsRender;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameBundleRender;
import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameSink;
import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.IFrameDrawerProvider;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamLoader;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;

import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.RendererCommon;
import org.webrtc.mozi.ThreadUtils;
import org.webrtc.mozi.VideoFrame;
import org.webrtc.mozi.VideoSink;

import owt.base.api.IStream;
import owt.conference.api.IRenderTarget;
import owt.conference.api.IVideoRender;
import owt.conference.api.VideoRenderFactory;
import owt.conference.egl.EglPool;

public final class McsVideoFrameRender extends McsRenderImpl {
    /**
     * Shared by every view this render creates; views put and remove frames keyed by their stream
     * id.
     */
    private final FrameCache frameCache;

    public McsVideoFrameRender(Context context, McsClientInterface mci, EglBase.Context eglContext, EglPool eglPool,
                               StreamLoader streamLoader, FrameCache frameCache) {
        super(context, mci, eglContext, eglPool, streamLoader, null, null);

        this.frameCache = frameCache;
    }

    @Override
    public final IVideoRender createVideoRender(String tag, Context context, McsClientInterface mci, VideoRenderFactory factory) {
        McsFrameView renderView = new McsFrameView(context);
        // The same switch makes the renderer draw outside its lock, sets the order of steps in
        // release and makes onRenderFrame drop the cached frame of an uninitialised view.
        renderView.bundleAnrFix = mci != null && mci.getSwitchProvider().getProperty(ClientSwitchKey.OPT_BUNDLE_RENDER_ANR_ISSUE);
        renderView.frameRender.syncDraw = renderView.bundleAnrFix;
        setStreamChangeListener(renderView);
        return renderView;
    }

    @Override
    public final McsRender.RenderType getRenderType() {
        return McsRender.RenderType.MCS_FRAME_RENDER;
    }

    @Override
    public final String toString() {
        return "McsVideoFrameRender@" + Integer.toHexString(hashCode());
    }

    /**
     * Serves as the stream's video sink, the render target and the renderer's event listener at
     * once: frames arrive in onFrame, are drawn in onRenderFrame and resize the view through
     * onFrameResolutionChanged.
     */
    final class McsFrameView extends View implements View.OnLayoutChangeListener,
            IFrameRender, RtcRender.StreamChangeListener, McsVideoFrameSink,
            RendererCommon.RendererEvents, VideoSink, IVideoRender {
        /**
         * Both rects stay empty while no host is found, and frames are not drawn while either one
         * is empty.
         */
        private final Rect hostRect = new Rect();
        private final Rect viewRect = new Rect();
        final FrameEglRender frameRender = new FrameEglRender();
        /**
         * Starts true to match a visible background; setBackgroundVisible posts work only when
         * this flag actually flips.
         */
        private final AtomicBoolean backgroundVisible = new AtomicBoolean(true);
        private final RendererCommon.VideoLayoutMeasure layoutMeasure = new RendererCommon.VideoLayoutMeasure();
        private View hostView;
        private int backgroundColor;
        private ColorDrawable backgroundDrawable;
        /**
         * Rotated frame size from the last resolution event, 0 until the first one; onMeasure
         * sizes the view from it.
         */
        private volatile int frameWidth;
        private volatile int frameHeight;
        /**
         * Gates both onFrame and onRenderFrame; init sets it and release clears it.
         */
        private volatile boolean initialized;
        private RendererCommon.RendererEvents rendererEvents;
        boolean bundleAnrFix;

        public McsFrameView(Context context) {
            super(context);
        }

        @Override
        public final void setMirror(boolean mirror) {
            synchronized (frameRender.lock) {
                frameRender.mirrored = mirror;
            }
        }

        @Override
        public final void setScalingType(RendererCommon.ScalingType scaleType, RendererCommon.ScalingType scaleTypeMirrored,
                                         RendererCommon.ScalingType scaleTypeForSharing, RendererCommon.ScalingType scaleTypeMirroredForSharing) {
            // Posted through unnamed.ThreadUtils; the layout request makes onMeasure run again
            // with the new scaling types.
            unnamed.ThreadUtils.post(new Runnable() {
                @Override
                public final void run() {
                    layoutMeasure.setScalingType(scaleType, scaleTypeMirrored, scaleTypeForSharing, scaleTypeMirroredForSharing);
                    requestLayout();
                }
            });
        }

        @Override
        public final void setFrameRoundRadius(float radius) {
            synchronized (frameRender.lock) {
                frameRender.roundRadius.set(radius, radius, radius, radius);
            }
        }

        @Override
        public final void setFrameBackground(Drawable background) {
            // Only the colour is kept; setBackgroundVisible later recolours the drawable between
            // transparent and this colour.
            if (!(background instanceof ColorDrawable)) {
                throw new IllegalStateException("only support ColorDrawable");
            }

            backgroundDrawable = (ColorDrawable) background;
            backgroundColor = backgroundDrawable.getColor();
        }

        @Override
        public final void setTranslationX(float translationX) {
            super.setTranslationX(translationX);
            // viewRect includes the translation, so moving the view must recompute both rects.
            updateRects();
        }

        @Override
        public final void setTranslationY(float translationY) {
            super.setTranslationY(translationY);
            updateRects();
        }

        @Override
        protected final void onMeasure(int widthSpec, int heightSpec) {
            ThreadUtils.checkIsOnMainThread();
            // Before the first resolution event frameWidth and frameHeight are 0, so there is no
            // frame size to fit.
            Point size = layoutMeasure.measure(widthSpec, heightSpec, frameWidth, frameHeight);
            setMeasuredDimension(size.x, size.y);
        }

        @Override
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            updateRects();
            // Sets the ratio that drawFrame fits frames to; a 400x300 layout gives 1.33.
            float aspectRatio = (right - left) / (float) (bottom - top);
            synchronized (frameRender.lock) {
                frameRender.viewAspectRatio = aspectRatio;
            }
        }

        @Override
        protected final void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Walk up to the ancestor whose parent holds the bundle render; that ancestor hosts the drawing.
            View parent = (View) getParent();
            View view = null;
            // The walk stops at the content root or at a view without a parent; for each ancestor
            // it scans that ancestor's parent's children, so the host is the ancestor that sits
            // beside a bundle render or is one.
            while (parent != null && parent.getId() != android.R.id.content && parent.getParent() != null) {
                ViewGroup viewParent = (ViewGroup) parent.getParent();
                for (int i = 0; i < viewParent.getChildCount(); ++i) {
                    if (viewParent.getChildAt(i) instanceof McsVideoFrameBundleRender) {
                        view = parent;
                        break;
                    }
                }
                if (view != null) {
                    break;
                }
                parent = (ViewGroup) parent.getParent();
            }
            hostView = view;
            // Outside release running mode a missing host throws; in release mode the view keeps
            // no host, its rects stay empty and it never draws.
            if (hostView == null && Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                throw new IllegalStateException("not found renderHostView");
            }
            if (hostView != null) {
                // Host layout changes move the drawing area, so they rerun updateRects;
                // onDetachedFromWindow removes this listener.
                hostView.addOnLayoutChangeListener(this);
            }
            setBackgroundVisible(true);
        }

        @Override
        protected final void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (hostView != null) {
                hostView.removeOnLayoutChangeListener(this);
            }
        }

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (ViewCompat.isAttachedToWindow(this)) {
                updateRects();
            }
        }

        @Override
        public final void onStreamChange(RtcStream oldStream, RtcStream newStream) {
            logMessage("onStreamChange, newStreamId: " + StreamIds.getId(newStream));
            // Only the old stream's cached frame is dropped; frames of the new stream arrive
            // through onFrame.
            if (oldStream != null) {
                frameCache.remove(StreamIds.getId(oldStream));
            }
        }

        @Override
        public final void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
            ThreadUtils.checkIsOnMainThread();
            frameWidth = 0;
            frameHeight = 0;
            this.rendererEvents = rendererEvents;
            ThreadUtils.checkIsOnMainThread();
            // The renderer reports to this view, which forwards each event to the rendererEvents
            // given here and also tracks the frame size.
            frameRender.rendererEvents = this;
            synchronized (frameRender.lock) {
                // Clearing released lets a view be initialised again after release; the zeroed
                // sizes make the first frame after init report a resolution change.
                frameRender.released = false;
                frameRender.firstFrameReported = false;
                frameRender.frameWidth = 0;
                frameRender.frameHeight = 0;
                frameRender.frameRotation = 0;
            }
            initialized = true;
            logMessage("init");
        }

        @Override
        public final void reset() {
            // Unlike init, released is left as it is, so a reset after release keeps the renderer
            // stopped.
            synchronized (frameRender.lock) {
                frameRender.firstFrameReported = false;
                frameRender.frameWidth = 0;
                frameRender.frameHeight = 0;
                frameRender.frameRotation = 0;
            }
            logMessage("reset");
        }

        @Override
        public final void release() {
            ThreadUtils.checkIsOnMainThread();
            // Clearing this first makes onFrame and onRenderFrame ignore frames from here on.
            initialized = false;
            if (bundleAnrFix) {
                frameCache.remove(StreamIds.getId(stream));
                frameRender.release();
            } else {
                frameRender.release();
                frameCache.remove(StreamIds.getId(stream));
            }
            setBackgroundVisible(true);
            logMessage("release");
        }

        @Override
        public final void clearImage() {
            setBackgroundVisible(true);
            logMessage("clearImage");
        }

        @Override
        public final void onFrame(VideoFrame frame) {
            final String streamId = StreamIds.getId(stream);
            // An accepted frame is wrapped and put in the cache, which retains it and releases
            // that stream's previous frame.
            if (TextUtils.isEmpty(streamId)) {
                return;
            }
            if (!initialized) {
                return;
            }
            frameCache.put(streamId, new TrackedVideoFrame(streamId, frame, this));
            notifyFrameReceived(toFrameType(frame));
        }

        @Override
        public final void onRenderFrame(TrackedVideoFrame videoFrame, IFrameDrawerProvider drawerProvider) {
            if (!initialized) {
                // With bundleAnrFix, a frame that reaches an uninitialised view also drops that
                // stream's cached frame.
                if (bundleAnrFix) {
                    logMessage("onRenderFrame, frameRender not available drop it!");
                    frameCache.remove(StreamIds.getId(stream));
                }
                return;
            }
            if (!ObjectsCompat.equals(videoFrame.streamId, StreamIds.getId(stream))) {
                return;
            }
            // Without a host or with an empty view nothing is drawn and the background colour
            // stays visible; once drawing starts, the background turns transparent.
            if (viewRect.isEmpty() || hostRect.isEmpty()) {
                setBackgroundVisible(true);
                return;
            }
            setBackgroundVisible(false);

            // The frame's textureId field carries the background colour; FrameEglRender passes it
            // to the drawer only when it is not 0, which is the case for Color.TRANSPARENT or when
            // setFrameBackground was never called.
            videoFrame.textureId = backgroundColor;
            // cropRect holds the host area and destRect holds this view's area; drawFrame flips
            // both to GL's bottom-left origin using the frame's canvasRect.
            videoFrame.cropRect.set(hostRect);
            videoFrame.destRect.set(viewRect);

            McsStream currentStream = stream;
            // With mirrorMode 0, the stream's own mirror flag decides mirroring before each draw.
            if (currentStream != null && mirrorMode == 0) {
                videoRender.setMirror(currentStream.isMirror());
            }

            final boolean isLocalCameraStream = (currentStream instanceof MoziLocalStream) && StringUtils.isEqual(currentStream.getVideoType(), "camera");
            if (isLocalCameraStream && videoFrame.getExtraRotation() != 0) {
                // 相机stream，需要根据extraRotation来对内容或是view进行矫正
                VideoFrame sourceFrame = new VideoFrame(videoFrame.getBuffer(), 0, videoFrame.getTimestampNs());
                TrackedVideoFrame frame = new TrackedVideoFrame(StreamIds.getId(stream), sourceFrame, this);
                frame.monitor = videoFrame.monitor;
                frame.destRect.set(videoFrame.destRect);
                frame.cropRect.set(videoFrame.cropRect);
                frame.canvasRect.set(videoFrame.canvasRect);
                frame.transform.set(videoFrame.transform);
                frame.textureId = videoFrame.textureId;
                frame.refCount.set(videoFrame.refCount.get());
                frame.released.set(videoFrame.released.get());
                frameRender.onRenderFrame(frame, drawerProvider);
            } else {
                frameRender.onRenderFrame(videoFrame, drawerProvider);
            }
            notifyFrameRendered(toFrameType(videoFrame));
        }

        @Override
        public final void setZOrderMediaOverlay(boolean v) {
        }

        @Override
        public final void setRotateByOrientation(boolean v) {
        }

        @Override
        public final void onFirstFrameRendered() {
            if (rendererEvents != null) {
                rendererEvents.onFirstFrameRendered();
            }
            logMessage("onFirstFrameRendered");
        }

        @Override
        public final void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            if (rendererEvents != null) {
                rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
            }
            final int rotatedWidth, rotatedHeight;
            // A 640x480 event at rotation 90 becomes 480x640; at rotation 0 or 180 the size is
            // kept.
            if (rotation == 0 || rotation == 180) {
                rotatedWidth = videoWidth;
                rotatedHeight = videoHeight;
            } else {
                rotatedWidth = videoHeight;
                rotatedHeight = videoWidth;
            }

            if (stream != null) {
                stream.updateFrameSize(rotatedWidth, rotatedHeight);
            }
            logMessage(String.format("onFrameResolutionChanged, pre: %sx%s, now: %sx%s, rotation: %s",
                    frameWidth, frameHeight, rotatedWidth, rotatedHeight, rotation));
            // These fields feed onMeasure on the next layout pass.
            frameWidth = rotatedWidth;
            frameHeight = rotatedHeight;
            applyScaleType();
            notifyFrameSizeChange(rotatedWidth, rotatedHeight);
        }

        private void logMessage(String message) {
            DDLog.d("McsVideoFrameRender", "[McsVideoFrameRender] " + message + ", view: " + hashCode() + ", streamId: " + StreamIds.getId(stream));
        }

        private void setBackgroundVisible(final boolean visible) {
            // compareAndSet succeeds only from the opposite state, so a per-frame call with the
            // same value posts nothing and only a real change posts the recolouring.
            if (backgroundVisible.compareAndSet(!visible, visible)) {
                unnamed.ThreadUtils.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (backgroundDrawable != null) {
                            if (!visible) {
                                backgroundDrawable.setColor(Color.TRANSPARENT);
                            } else {
                                backgroundDrawable.setColor(backgroundColor);
                            }
                        }
                    }
                });
            }
        }

        private void updateRects() {
            if (hostView != null) {
                final int frameWidth = getRight() - getLeft();
                final int frameHeight = getBottom() - getTop();
                // Host at left 0, top 100, this view at 20, 30 with no translation, size 200x150
                // and no padding gives a viewRect from 20,130 to 220,280.
                final int x = hostView.getLeft() + getLeft() + (int) getTranslationX();
                final int y = hostView.getTop() + getTop() + (int) getTranslationY();
                viewRect.set(x + getPaddingLeft(), y + getPaddingTop(), x + frameWidth - getPaddingRight(), y + frameHeight - getPaddingBottom());
                // hostRect is the host's own bounds less its padding, in the coordinates of the
                // host's parent.
                hostRect.set(hostView.getLeft() + hostView.getPaddingLeft(), hostView.getTop() + hostView.getPaddingTop(),
                        hostView.getRight() - hostView.getPaddingRight(), hostView.getBottom() - hostView.getPaddingBottom());
            } else {
                viewRect.setEmpty();
                hostRect.setEmpty();
            }
        }

        @Override
        public void attach(IStream stream, boolean clear) {
            logMessage("attach stream: " + (stream != null ? stream.id() : ""));
            if (stream != null) {
                stream.attach(this, clear);
            }
        }

        @Override
        public void detach(IStream stream) {
            logMessage("detach stream: " + (stream != null ? stream.id() : ""));
            if (stream != null) {
                stream.detach(this);
            }
            // Detaching resets the report state, so the next stream's first frame and size are
            // reported again.
            reset();
        }

        @Override
        public IRenderTarget getRenderTarget() {
            return this;
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
