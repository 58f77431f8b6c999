// Stand-in for the RTC engine's feature switches, read from its session config.
package owt.base.utils;

import owt.base.OwtSessionConfig;

public final class FeatureUtil {
    private FeatureUtil() {
    }

    /** Whether renders lay out frames by viewport instead of by scaling the view. */
    public static boolean useRenderViewportMode(OwtSessionConfig config) {
        return config != null && config.getProperty(OwtSessionConfig.GrayKey.USE_RENDER_VIEWPORT_MODE);
    }

    /** Whether a member tile's zoom is applied by the GL matrix instead of by scaling the view. */
    public static boolean enableRenderOpenGLMatrixScale(OwtSessionConfig config) {
        return config != null && config.getProperty(OwtSessionConfig.GrayKey.ENABLE_RENDER_OPENGL_MATRIX_SCALE);
    }
}
