// Stand-in for the RTC engine's video render: a view the engine draws a bound stream into, with
// its scaling, mirroring and EGL life cycle.
package owt.conference.api;

import android.view.View;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.RendererCommon;

public interface IVideoRender extends IRenderTarget {

    /** Told as the render is set up and torn down, and as frames arrive and are drawn. */
    interface RendererEvents {
        void onInit();

        void onRelease();

        void onReceiveFrame(VideoFrameType frameType);

        void onRenderFrame(VideoFrameType frameType);

        void onRenderRegionChange(int width, int height);
    }

    View getView();

    void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents);

    void release();

    void reset();

    void clearImage();

    void setMirror(boolean mirror);

    void setRotateByOrientation(boolean rotateByOrientation);

    void setZOrderMediaOverlay(boolean isMediaOverlay);

    /** The target streams are bound to. */
    IRenderTarget getRenderTarget();
}
