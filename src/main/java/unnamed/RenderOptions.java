package unnamed;

import owt.base.OwtSessionConfig;

/**
 * How a frame-bundle render uses EGL, from the session's switches.
 */
public final class RenderOptions {
    public static final RenderOptions DEFAULT = new RenderOptions(false, false);

    /** Draws without holding the shared EGL lock. */
    public final boolean lockFreeRender = false;
    /** EGL make-current and swap failures on a gone surface are reported, not thrown. */
    public final boolean safeEglCall;
    /** release2 returns before the EGL context is released. */
    public final boolean asyncEglRelease;
    /** A resized surface is cleared again when no frame repaints it. */
    public final boolean redrawOnResize;

    private RenderOptions(boolean eglLifecycle, boolean redrawOnResize) {
        this.safeEglCall = eglLifecycle;
        this.asyncEglRelease = eglLifecycle;
        this.redrawOnResize = redrawOnResize;
    }

    public static RenderOptions from(OwtSessionConfig config) {
        if (config == null) {
            return DEFAULT;
        }
        return new RenderOptions(config.getProperty(OwtSessionConfig.GrayKey.OPT_EGL_RENDER_LIFECYCLE),
                config.getProperty(OwtSessionConfig.GrayKey.REDRAW_LAST_FRAME_WHEN_SURFACE_SIZE_CHANGE));
    }
}
