/*
 * Draws bundles of video frames onto an Android Surface or SurfaceTexture through an EGL
 * controller taken from a pool, doing all GL work on the controller's render handler thread. init
 * must run on the main thread and creates the controller, handler and drawers; setSurface or
 * setSurfaceTexture then post EglSurfaceBinder to create the EGL surface. onMcsFrameBundle posts
 * each bundle to the render thread, which clears the surface and lets each frame's sink draw with
 * per-stream drawers from getFrameDrawer. releaseSurface and release2 post their work to the front
 * of the queue and block the caller until the render thread has done it. The SurfaceView and
 * TextureView subclasses feed surface callbacks and the render rectangle into this flow.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameBundle;
import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameBundleSink;
import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameSink;
import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.FrameGlDrawer;
import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.IFrameDrawer;
import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.IFrameDrawerProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.Logging;
import org.webrtc.mozi.RendererCommon;
import org.webrtc.mozi.ThreadUtils;
import org.webrtc.mozi.VideoFrameDrawer;

import owt.base.utils.OwtCheck;
import owt.conference.egl.EglController;
import owt.conference.egl.EglPool;

/**
 * Renders frames from {@link McsVideoFrameBundle} and handles Android Lifecycle changes.
 */
public abstract class FrameBundleEglRender implements McsVideoFrameBundleSink, IFrameDrawerProvider {
    /**
     * Prepended to every log message.
     */
    private final String tag;
    /**
     * True after release2 or after onMcsFrameEmpty has queued a clear, and false again after each
     * bundle is drawn. onMcsFrameEmpty uses it to clear only once per run of empty notifications,
     * and redrawClearColor uses it to repaint only when no frame is showing.
     */
    private AtomicBoolean released = new AtomicBoolean();

    /**
     * Replaced only by a non-null value from setOptions; it selects async EGL release, lock-free
     * rendering, guarded EGL calls and redraw on resize.
     */
    private RenderOptions options = RenderOptions.DEFAULT;

    private EglPool eglPool = EglPools.defaultPool();
    private EglController eglController;
    /**
     * Non-null only between init and release2; every post checks it under lock, so work submitted
     * outside that window is dropped.
     */
    private Handler renderHandler;

    public RendererCommon.RendererEvents renderListener;
    private boolean firstFrameReported;

    /**
     * RGBA values, shared by reference with surfaceTask, so changing its entries also changes the
     * color used when a new surface is first cleared, besides bundle and empty clears.
     */
    public final float[] clearColor = new float[]{0.0f, 0.0f, 0.0f, 0.0f};

    /** FrameGlDrawer to be used. Create a new frameGlDrawer when need to add customized frameDrawers */
    private FrameGlDrawer frameGlDrawer;

    /**
     * Map used to manage frame drawers
     * Key: stream id
     * Value: frame drawer
     */
    private Map<String, IFrameDrawer> frameDrawers;

    public Comparator<TrackedVideoFrame> comparator;
    private final List<TrackedVideoFrame> pendingFrames = new ArrayList<>();

    // Variables for synchronization on |lock|.
    private final Object lock = new Object();

    /**
     * One reusable task: each new surface overwrites the one it holds, and the same instance is
     * reposted rather than recreated.
     */
    private final EglSurfaceBinder surfaceTask = new EglSurfaceBinder();

    protected abstract Rect getRenderRect();

    public FrameBundleEglRender(String tag) {
        this.tag = tag;
    }

    public final void setEglPool(EglPool externalPool) {
        if (externalPool != null) {
            eglPool = externalPool;
        }
    }

    /**
     * Initializes this FrameBundleEglRender.
     */
    public final void init(
            final EglBase.Context sharedContext,
            final RendererCommon.RendererEvents rendererEvents,
            final int[] configAttributes) {
        // Calling init a second time without release2 in between throws.
        ThreadUtils.checkIsOnMainThread();
        synchronized (lock) {
            if (renderHandler != null) {
                throw new IllegalStateException(tag + "Already initialized");
            }
            log("Initializing FrameBundleEglRender");
            firstFrameReported = false;
            this.renderListener = rendererEvents;

            // create egl
            eglController = eglPool.create(sharedContext, configAttributes);
            // The handler comes from the controller, so all later drawing runs on the thread where
            // that controller's EGL context is used.
            renderHandler = eglController.getRenderHandler("McsFrameEglRender");

            // create surface task
            surfaceTask.setController(eglController);
            surfaceTask.setClearColor(clearColor);

            // create frame
            this.frameGlDrawer = new FrameGlDrawer();
            this.frameDrawers = new ConcurrentHashMap<>();

            // init surface task
            postToRender(surfaceTask);
        }
    }

    public final void setSurface(Surface surface) {
        setSurfaceObject(surface);
    }

    public final void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        setSurfaceObject(surfaceTexture);
    }

    private void setSurfaceObject(Object surfaceObject) {
        // If init has not run, postToRender skips the post, and the stored surface is bound when
        // init posts the task.
        surfaceTask.setSurface(surfaceObject);
        postToRender(surfaceTask);
    }

    public final void setOptions(RenderOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public final void resetFirstFrame() {
        synchronized (lock) {
            firstFrameReported = false;
        }
    }

    /**
     * Releases the frame drawers and the EGL controller on the render thread and blocks until that is done.
     */
    public final void release2() {
        // Created outside the lock so it can be awaited after the lock is given up, leaving other
        // threads free to take the lock while the render thread works.
        final CountDownLatch latch = new CountDownLatch(1);
        synchronized (lock) {
            log("release FrameBundleEglRender");

            if (renderHandler == null) {
                log("Already released");
                return;
            }

            // Unhooking the controller and removing any queued copy keeps a pending surface task
            // from creating a surface on a controller that is about to be released.
            surfaceTask.setController(null);
            renderHandler.removeCallbacks(surfaceTask);
            // Posted at the front so the release runs before any queued bundles; those then find
            // eglController null and drop their bundle.
            renderHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    log("release FrameBundleEglRender on renderThread");

                    if (frameGlDrawer != null) {
                        frameGlDrawer.release();
                        frameGlDrawer = null;
                    }

                    if (frameDrawers != null) {
                        for (IFrameDrawer drawer : frameDrawers.values()) {
                            // per frame drawer
                            drawer.release();
                        }
                        frameDrawers.clear();
                        frameDrawers = null;
                    }

                    // With asyncEglRelease the caller is unblocked before the controller is
                    // detached and released; otherwise it waits for the whole release.
                    if (options.asyncEglRelease) {
                        final EglController localEc = eglController;
                        eglController = null;

                        released.set(true);

                        // mark as ready to release
                        latch.countDown();

                        releaseController(localEc);
                    } else {
                        // release egl
                        releaseController(eglController);
                        eglController = null;

                        released.set(true);

                        // mark as ready to release
                        latch.countDown();
                    }
                }

                private void releaseController(EglController ec) {
                    if (ec != null) {
                        log("eglBase detach and release.");
                        ec.detachCurrent();
                        ec.release();
                    }
                }
            });
            // Cleared right after posting and still under lock, so from here on postToRender,
            // clearRender and onMcsFrameBundle drop their work.
            renderHandler = null;
        }

        // Wait for renderThread to make sure nothing is using the surface.
        ThreadUtils.awaitUninterruptibly(latch);
    }

    /**
     * 连续多帧为空
     */
    @Override
    public void onMcsFrameEmpty() {
        // getAndSet lets a run of empty notifications clear the surface only once until the next
        // drawn bundle resets the flag. After release2 the flag is already true, so nothing is
        // queued.
        if (!released.getAndSet(true)) {
            clearRender(clearColor[0], clearColor[1], clearColor[2], clearColor[3], 1);
        }
    }

    @Override
    public void onMcsFrameBundle(McsVideoFrameBundle bundle) {
        // An empty bundle is released at once and does not count as a first frame.
        if (CollectionUtils.isEmpty(bundle.frames)) {
            bundle.release();
            return;
        }

        synchronized (lock) {
            if (renderHandler == null) {
                bundle.release();
                log("Dropping frame - Not initialized or already released.");
                return;
            }

            // Report first frame
            if (!firstFrameReported) {
                firstFrameReported = true;
                log("Reporting first rendered frame.");
                if (renderListener != null) {
                    renderListener.onFirstFrameRendered();
                }
            }

            postToRender(new Runnable() {
                @Override
                public void run() {
                    // The bundle is released after drawing, or when it is dropped because the
                    // controller or its surface is gone.
                    if (eglController != null && eglController.hasSurface()) {
                        // Without lockFreeRender, drawing holds the EglBase lock, so it does not
                        // run at the same time as other code that takes that lock.
                        if (options.lockFreeRender) {
                            renderBundle(FrameBundleEglRender.this, eglController, bundle);
                        } else {
                            synchronized (EglBase.lock) {
                                renderBundle(FrameBundleEglRender.this, eglController, bundle);
                            }
                        }
                        // Records that a real frame is on screen, which re-arms the one-time clear
                        // in onMcsFrameEmpty and stops redrawClearColor from repainting.
                        released.set(false);
                        bundle.release();
                    } else {
                        log("Dropping frame - No surface");
                        bundle.release();
                    }
                }
            });
        }
    }

    @Override
    public FrameGlDrawer getFrameGlDrawer() {
        // Recreated on demand if called after release2 set it to null.
        if (frameGlDrawer == null) {
            log("frameGlDrawer is null, create it");
            frameGlDrawer = new FrameGlDrawer();
        }
        return frameGlDrawer;
    }

    @Override
    public IFrameDrawer getFrameDrawer(final String key) {
        // Recreated on demand if called after release2 set the map to null.
        if (frameDrawers == null) {
            log("frameDrawers is null, create it");
            frameDrawers = new ConcurrentHashMap<>();
        }
        IFrameDrawer drawer = frameDrawers.get(key);
        if (drawer == null) {
            // The wrapper gets the current renderHandler, which is null before init or after
            // release2; a wrapper built then does nothing on release.
            drawer = new FrameDrawerWrapper(renderHandler, new Runnable() {
                @Override
                public void run() {
                    // 释放资源
                    if (frameDrawers != null) {
                        // The wrapper removes its own entry by key, so the next request for the
                        // same stream builds a fresh drawer.
                        IFrameDrawer removeDrawer = frameDrawers.remove(key);
                        log("release frameDrawer: " + (removeDrawer != null ? removeDrawer.hashCode() : 0));
                    }
                }
            });
            log("create frameDrawer for: " + key + ", " + drawer.hashCode());
            frameDrawers.put(key, drawer);
        }
        return drawer;
    }

    /**
     * 释放Surface
     */
    public final void releaseSurface() {
        log("Releasing elgSurface.");
        final CountDownLatch latch = new CountDownLatch(1);
        // The surface is dropped first, so a queued or later surfaceTask run cannot bind the old
        // surface again, and the guarded EGL calls treat the surface as invalid.
        surfaceTask.setSurface(null);
        synchronized (lock) {
            // Without a handler there is nothing to release, so the latch is opened at once and
            // the wait below returns immediately.
            if (renderHandler == null) {
                latch.countDown();
            } else {
                renderHandler.removeCallbacks(surfaceTask);
                renderHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        log("Releasing elgSurface on renderThread.");
                        if (eglController != null) {
                            eglController.detachCurrent();
                            eglController.releaseSurface();
                        }
                        latch.countDown();
                    }
                });
            }
        }
        // Blocks until the render thread has detached and released the EGL surface, so the
        // surfaceDestroyed and onSurfaceTextureDestroyed callbacks return only after GL has
        // stopped using it.
        ThreadUtils.awaitUninterruptibly(latch);
        log("Releasing elgSurface done.");
    }

    /**
     * Drops the runnable before init or after release2.
     */
    private void postToRender(Runnable runnable) {
        synchronized (lock) {
            if (renderHandler != null) {
                renderHandler.post(runnable);
            }
        }
    }

    /** Clears the EGL Surface to transparent black. */
    public final void clear() {
        clearRender(0.0f, 0.0f, 0.0f, 0.0f, 1);
    }

    /** Clear the EGL Surface with the given color. */
    private void clearRender(final float r, final float g, final float b, final float a,
                             final int count) {
        // Posted at the front of the queue so the clear runs ahead of queued bundles; count
        // repeats clear and swap, e.g. 2 from redrawClearColor draws the color twice.
        synchronized (lock) {
            if (renderHandler == null) {
                return;
            }

            renderHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < count; i++) {
                        clearSurface(FrameBundleEglRender.this, r, g, b, a);
                    }
                }
            });
        }
    }

    /**
     * Returns false only when makeCurrent fails after the surface has become invalid; while the
     * surface is still valid the failure is rethrown on the render thread. A swallowed failure is
     * passed to OwtCheck as a false check carrying the message.
     */
    private boolean makeCurrentSafely(final EglController eglController) {
        try {
            eglController.makeCurrent();
            return true;
        } catch (final Throwable e) {
            final String msg = "bundle egl make failed: " + e.getMessage();
            log(msg);

            // The failure is only swallowed once the surface is no longer valid.
            if (surfaceTask.isSurfaceValid()) {
                throw e;
            }

            OwtCheck.check(false, msg);
            return false;
        }
    }

    /**
     * Same rule as makeCurrentSafely, with nothing to return: a swap failure is swallowed only
     * once the surface is invalid.
     */
    private void swapBuffersSafely(final EglController eglController) {
        try {
            eglController.swapBuffers();
        } catch (final Throwable e) {
            final String msg = "bundle egl swap failed: " + e.getMessage();
            log(msg);

            // The failure is only swallowed once the surface is no longer valid.
            if (surfaceTask.isSurfaceValid()) {
                throw e;
            }

            OwtCheck.check(false, msg);
        }
    }

    /** 针对surfaceCreate后会清空surface清空，但是没有新帧渲染 */
    void redrawClearColor() {
        // Called from the size-change callbacks; it clears twice, and does nothing unless
        // redrawOnResize is set and no bundle has been drawn since the last empty-frame clear.
        if (options.redrawOnResize) {
            if (released.get()) {
                // 新帧被渲染时会恢复状态
                clearRender(clearColor[0], clearColor[1], clearColor[2], clearColor[3], 2);
            }
        }
    }

    /**
     * Creates the EGL surface for the current {@link Surface} or {@link SurfaceTexture} and clears it.
     */
    static final class EglSurfaceBinder implements Runnable {

        /**
         * Volatile because renderBundle reads it without the monitor to stop drawing in lock-free
         * mode once the surface is gone.
         */
        private volatile Object surface;
        private EglController controller;

        private float[] clearColor;

        public synchronized void setSurface(Object newSurface) {
            surface = newSurface;
        }

        /**
         * A SurfaceTexture counts as valid below API level O, where its released state cannot be
         * queried; null or any other object is invalid.
         */
        public boolean isSurfaceValid() {
            synchronized (this) {
                if (surface instanceof Surface) {
                    return ((Surface) surface).isValid();
                } else if (surface instanceof SurfaceTexture) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return !((SurfaceTexture) surface).isReleased();
                    }
                    return true;
                }
                return false;
            }
        }

        public synchronized void setController(EglController controller) {
            this.controller = controller;
        }

        public synchronized void setClearColor(float[] clearColor) {
            this.clearColor = clearColor;
        }

        @Override
        public synchronized void run() {
            // Does nothing while the controller already has a surface, so reposting is harmless; a
            // new surface only takes effect after releaseSurface has released the old EGL surface.
            if (surface != null && controller != null && !controller.hasSurface()) {
                if (surface instanceof Surface) {
                    controller.createSurface((Surface) surface);
                } else if (surface instanceof SurfaceTexture) {
                    controller.createSurface((SurfaceTexture) surface);
                } else {
                    throw new IllegalStateException("Invalid surface: " + surface);
                }
                controller.makeCurrent();

                // The initial clear runs only when a four-component color has been set, which init
                // does with clearColor.
                if (clearColor != null && clearColor.length == 4) {
                    GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    controller.swapBuffers();
                }

                // Necessary for YUV frames with odd width.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            }
        }
    }

    /**
     * Draws a frame in two passes: first into an offscreen texture sized to the frame's rotated
     * dimensions, then that texture into the requested viewport. Its GL objects are released on
     * the render handler's thread.
     */
    static final class FrameDrawerWrapper implements IFrameDrawer {
        private final VideoFrameDrawer videoFrameDrawer = new VideoFrameDrawer();
        private final TextureHolder frameBuffer = new TextureHolder();

        private boolean released = false;

        private final Runnable onRelease;
        private final Handler handler;

        public FrameDrawerWrapper(Handler handler, Runnable onRelease) {
            this.handler = handler;
            this.onRelease = onRelease;
        }

        @Override
        public void release() {
            if(handler != null) {
                // When called from another thread the release is posted to the front of the render
                // queue, because the GL objects belong to the render thread's context; the call
                // then returns before the release has run.
                if (handler.getLooper().getThread() != Thread.currentThread()) {
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            releaseResources();
                        }
                    });
                } else {
                    releaseResources();
                }
            }
        }

        @Override
        public void drawFrame(TrackedVideoFrame frame, FrameGlDrawer frameGlDrawer, Matrix drawMatrix, int viewportX, int viewportY, int viewportWidth, int viewportHeight, boolean toLimit) {
            if (released) {
                return;
            }

            TextureHolder frameBuffer = this.frameBuffer;
            VideoFrameDrawer videoFrameDrawer = this.videoFrameDrawer;

            int rotatedWidth = frame.getRotatedWidth();
            int rotatedHeight = frame.getRotatedHeight();
            // When skipDecodeDrawFrameDone is set the offscreen pass is skipped, and whatever the
            // texture last received is drawn again.
            if (!frame.skipDecodeDrawFrameDone.get()) {
                frameBuffer.textureBuffer.setSize(rotatedWidth, rotatedHeight);

                // fbo绑定
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.textureBuffer.getFrameBufferId());
                videoFrameDrawer.drawFrame(frame, frameGlDrawer, drawMatrix, 0, 0, rotatedWidth, rotatedHeight);
                // 当前无绑定
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            frameGlDrawer.drawTexture(frameBuffer.textureBuffer.getTextureId(), frameBuffer.textureMatrix, viewportX, viewportY, viewportWidth, viewportHeight, toLimit);
        }

        private void releaseResources() {
            // The flag makes release run once, so onRelease, which removes this drawer's map
            // entry, runs at most once; drawFrame also checks it and draws nothing afterwards.
            if (!released) {
                videoFrameDrawer.release();
                frameBuffer.textureBuffer.release();
                if (onRelease != null) {
                    onRelease.run();
                }
                released = true;
            }
        }
    }

    /** Lightweight render implementation for {@link android.view.SurfaceView}. */
    public static final class SurfaceHolderEglRender extends FrameBundleEglRender implements SurfaceHolder.Callback {

        private final Rect renderRect = new Rect();

        public SurfaceHolderEglRender(String tag) {
            super(tag);
        }

        @Override
        protected Rect getRenderRect() {
            return renderRect;
        }

        // SurfaceHolder.Callback:
        @Override
        public final void surfaceCreated(final SurfaceHolder holder) {
            log("surfaceCreated");
            // Sets the canvas size from the holder's frame before binding the surface;
            // surfaceChanged later overwrites it.
            renderRect.set(holder.getSurfaceFrame());
            setSurface(holder.getSurface());
        }

        @Override
        public final void surfaceChanged(
                SurfaceHolder holder, int format, final int width, final int height) {
            log("surfaceChanged, format: " + format + ", width: " + width + ", height: " + height);
            renderRect.set(0, 0, width, height);
            redrawClearColor();
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            log("surfaceDestroyed");
            // Blocks until the EGL surface is released on the render thread, so the SurfaceView's
            // surface is no longer in use when this callback returns.
            releaseSurface();
        }
    }

    /** Lightweight render implementation for {@link android.view.TextureView}. */
    public static final class TextureViewEglRender extends FrameBundleEglRender implements TextureView.SurfaceTextureListener {

        private final Rect renderRect = new Rect();

        public TextureViewEglRender(String resourceName) {
            super(resourceName);
        }

        @Override
        public Rect getRenderRect() {
            return renderRect;
        }

        // TextureView.SurfaceTextureListener:
        @Override
        public final void onSurfaceTextureAvailable(
                final SurfaceTexture texture, final int width, final int height) {
            log("surfaceCreated");
            renderRect.set(0, 0, width, height);
            setSurfaceTexture(texture);
        }

        @Override
        public final void onSurfaceTextureSizeChanged(
                SurfaceTexture texture, final int width, final int height) {
            log("surfaceTextureChanged, width: " + width + ", height: " + height);
            renderRect.set(0, 0, width, height);
            redrawClearColor();
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true below lets TextureView release the SurfaceTexture itself, after
            // releaseSurface has already waited for the render thread to stop using it.
            releaseSurface();
            return true;
        }

        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture texture) {}
    }

    protected final void log(String string) {
        // Logs at error level under a fixed tag, with the instance tag as prefix and the hash code
        // to tell instances apart.
        Logging.e("FrameBundleEglRender", tag + string + ", BundleEglRender: " + hashCode());
    }

    /**
     * Renders all frames of the bundle on the render thread.
     */
    static void renderBundle(final FrameBundleEglRender _this, final EglController eglController, final McsVideoFrameBundle bundle) {
        // In lock-free mode the surface field is checked before drawing and again before each
        // frame, so a releaseSurface from another thread ends the loop early and the swap is
        // skipped.
        if (_this.options.lockFreeRender && _this.surfaceTask.surface == null) {
            return;
        }

        if (_this.options.safeEglCall) {
            if (!_this.makeCurrentSafely(eglController)) {
                return;
            }
        } else {
            eglController.makeCurrent();
        }

        /** clearSurface */
        GLES20.glClearColor(_this.clearColor[0], _this.clearColor[1], _this.clearColor[2], _this.clearColor[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        for (TrackedVideoFrame frame : bundle.frames) {
            if (_this.options.lockFreeRender && _this.surfaceTask.surface == null) {
                return;
            }
            McsVideoFrameSink videoFrameSink = frame.sink;
            if (videoFrameSink != null) {
                // Every frame gets the whole render rect as its canvas, e.g. a 1080x720 surface
                // gives each canvasRect (0,0,1080,720); the sink then draws through this render's
                // drawers.
                Rect size = _this.getRenderRect();
                frame.canvasRect.set(0, 0, size.width(), size.height());
                videoFrameSink.onRenderFrame(frame, _this);
            }
        }

        if (_this.options.safeEglCall) {
            _this.swapBuffersSafely(eglController);
        } else {
            // Swap buffers to render the new frame.
            eglController.swapBuffers();
        }
    }

    static void clearSurface(final FrameBundleEglRender _this, float r, float g, float b, float a) {
        // Does nothing once release2 has dropped the controller or releaseSurface has released its
        // surface.
        if (_this.eglController != null && _this.eglController.hasSurface()) {
            _this.log("clearSurface");
            if (_this.options.safeEglCall) {
                if (!_this.makeCurrentSafely(_this.eglController)) {
                    return;
                }
            } else {
                _this.eglController.makeCurrent();
            }
            GLES20.glClearColor(r, g, b, a);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (_this.options.safeEglCall) {
                _this.swapBuffersSafely(_this.eglController);
            } else {
                _this.eglController.swapBuffers();
            }
        }
    }

}
