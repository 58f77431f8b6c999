/*
 * Declares a view that shows one RtcStream. It covers which stream and VideoSpec the view binds,
 * how frames are scaled, mirrored and layered, and how loading is paced, with listeners coming
 * from RenderListenerHost.
 */
package com.alibaba.android.mozisdk.mozi.client.render;

import android.view.View;

import com.alibaba.android.mozisdk.conf.RenderListenerHost;
import com.alibaba.android.mozisdk.conf.RenderState;
import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamLoadStrategy;

import unnamed.VideoSpec;

/**
 * A render of the RTC client that shows one engine stream.
 */
public interface RtcRender extends RenderListenerHost {

    /**
     * Same two constants as McsRender.RenderPolicy, but a separate type, so the values are not
     * interchangeable.
     */
    enum RenderPolicy {
        SurfaceView,
        TextureView
    }

    enum ScaleType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED,
        CENTER_CROP,
        MATRIX
    }

    /**
     * Supplies, per stream and orientation, the two scale types that setScaleType otherwise takes
     * as a fixed pair.
     */
    interface ScaleController {
        ScaleType getMatchScaleType(RtcStream stream, boolean portrait);

        ScaleType getMisMatchScaleType(RtcStream stream, boolean portrait);
    }

    /** Told before the render switches from one stream to another. */
    interface StreamChangeListener {
        void onStreamChange(RtcStream oldStream, RtcStream newStream);
    }

    View getView();

    void setRotateByOrientation(boolean rotateByOrientation);

    void setScaleController(ScaleController controller);

    void setScaleType(ScaleType matchScaleType, ScaleType mismatchScaleType);

    void setMirror(boolean mirror);

    boolean isMirror();

    void setStream(RtcStream stream, VideoSpec videoSpec);

    RtcStream getStream();

    void activate();

    void inactivate();

    void setZOrderMediaOverlay(boolean isMediaOverlay);

    /**
     * The strategy's policies use 0 to defer and 1 to act at once, for starting and for stopping
     * separately.
     */
    void setStreamLoadStrategy(StreamLoadStrategy streamLoadStrategy);

    void setRenderPolicy(RenderPolicy renderPolicy);

    void clearImage();

    void setRenderListener(RenderListener listener);

    void setStreamChangeListener(StreamChangeListener listener);

    RenderState getRenderState();

    boolean isSurfaceRender();
}
