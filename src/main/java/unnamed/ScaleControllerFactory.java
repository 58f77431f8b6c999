/*
 * Builds two scale controllers for conference renders: an adaptive one that picks fit or fill from
 * the stream and the window size, and one that always fills. Each controller answers both
 * getMatchScaleType and getMisMatchScaleType; the adaptive controller's mismatch answer is always
 * fit.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.IConfRender;

public final class ScaleControllerFactory {

    public static IConfRender.ScaleController createAdaptiveScaleController() {
        IConfRender.ScaleController scaleController = new IConfRender.ScaleController() {
            @Override
            public IConfRender.ScaleType getMatchScaleType(ConfStream stream, boolean isLargeWindow) {
                // A null stream falls back to fill. A stream whose b equals screen-cast always
                // fits, so the whole frame stays visible. Any other stream fits in a large window
                // and fills in a small one.
                if (stream == null) {
                    return IConfRender.ScaleType.SCALE_ASPECT_FILL;
                } else if (StringUtils.isEqual(stream.b, "screen-cast")) {
                    return IConfRender.ScaleType.SCALE_ASPECT_FIT;
                } else {
                    if (isLargeWindow) {
                        return IConfRender.ScaleType.SCALE_ASPECT_FIT;
                    } else {
                        return IConfRender.ScaleType.SCALE_ASPECT_FILL;
                    }
                }
            }

            @Override
            public IConfRender.ScaleType getMisMatchScaleType(ConfStream stream,
                                                              boolean isLargeWindow) {
                return IConfRender.ScaleType.SCALE_ASPECT_FIT;
            }
        };

        return scaleController;
    }

    public static IConfRender.ScaleController createFillScaleController() {

        // Both cases fill, whatever the stream and the window flag.
        return new IConfRender.ScaleController() {
            @Override
            public IConfRender.ScaleType getMatchScaleType(ConfStream stream, boolean b) {
                return IConfRender.ScaleType.SCALE_ASPECT_FILL;
            }

            @Override
            public IConfRender.ScaleType getMisMatchScaleType(ConfStream stream, boolean b) {
                return IConfRender.ScaleType.SCALE_ASPECT_FILL;
            }
        };
    }

}
