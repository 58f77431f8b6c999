/*
 * Defines the control surface of a stream view: scaling, mirroring, start and stop, release and
 * render state, with listener hosting inherited from RenderListenerHost.
 */
package com.alibaba.android.mozisdk.conf;

import android.view.View;

/**
 * A view that renders one conference stream.
 */
public interface IConfRender extends RenderListenerHost {

    enum ScaleType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED,
        CENTER_CROP,
        MATRIX
    }

    /** Picks the scale type for a stream whose orientation matches the view, or does not. */
    interface ScaleController {
        /**
         * Both choices also depend on whether the render sits in the large window, so one
         * controller can serve large and small views.
         */
        ScaleType getMatchScaleType(ConfStream stream, boolean isLargeWindow);

        ScaleType getMisMatchScaleType(ConfStream stream, boolean isLargeWindow);
    }

    View getView();

    void setActivated(boolean activated);

    void setZOrderMediaOverlay(boolean overlay);

    void setScaleController(ScaleController scaleController);

    void setScaleType(ScaleType matchScaleType, ScaleType mismatchScaleType);

    /**
     * Besides the match and mismatch types, this overload takes a fallback type for each of the
     * two cases.
     */
    void setScaleType(ScaleType matchScaleType, ScaleType mismatchScaleType, ScaleType fallbackMatchScaleType,
                      ScaleType fallbackMismatchScaleType);

    void setMirror(boolean mirror);

    boolean isMirror();

    void startRender();

    void stopRender();

    void release();

    void clearImage();

    void setRenderListener(RenderListener renderListener);

    ConfStream getStream();

    String getStreamId();

    RenderState getRenderState();

    boolean isSurfaceRender();
}
