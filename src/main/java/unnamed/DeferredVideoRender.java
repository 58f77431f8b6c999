/*
 * Wraps a video renderer that is obtained from the provider only when init or getRenderTarget
 * first needs it, while a wrapping layout serves as the view from construction on. Settings made
 * before that point (mirror, the four scaling types, media-overlay z-order, rotate-by-orientation)
 * are kept in nullable fields and replayed onto the real renderer in init. Settings made
 * afterwards are forwarded at once. Calls such as reset, release, clearImage, attach and detach do
 * nothing until a renderer exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.alibaba.android.mozisdk.mozi.client.Provider;
import com.alibaba.android.mozisdk.mozi.client.render.McsRenderWrapLayout;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.RendererCommon;

import owt.base.api.IStream;
import owt.conference.api.IRenderTarget;
import owt.conference.api.IVideoRender;
import owt.conference.egl.render.IRenderTransformer;

public final class DeferredVideoRender implements IVideoRender, IRenderTransformer {
    private final McsRenderWrapLayout layout;
    private final Provider<IVideoRender> provider;
    /**
     * Null until init or getRenderTarget asks the provider; nothing here sets it back to null, so
     * a later init after release reuses the same renderer.
     */
    private IVideoRender delegate;
    /**
     * Guards the one-time placing of the renderer's view into the layout and the replay of stored
     * settings; later init calls skip both.
     */
    private boolean initialized;
    /**
     * Boxed so that null means the caller never set it, and the renderer keeps its own default.
     */
    private Boolean mirror;
    /**
     * The four scaling types are stored together and replayed only when all four are non-null.
     */
    private RendererCommon.ScalingType scalingTypeFirst;
    private RendererCommon.ScalingType scalingTypeSecond;
    private RendererCommon.ScalingType scalingTypeThird;
    private RendererCommon.ScalingType scalingTypeFourth;
    private Boolean zOrderOverlay;
    private Boolean rotateByOrientation;

    public DeferredVideoRender(Provider<IVideoRender> provider, Context context) {
        this.provider = provider;
        layout = new McsRenderWrapLayout(context);
    }

    public void reset() {
        if (delegate != null) {
            delegate.reset();
        }
    }

    public View getView() {
        return layout;
    }

    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    /**
     * A second init still calls the renderer's own init, but the view and stored settings are
     * attached only on the first one. rotateByOrientation is applied after the renderer's init,
     * and on every call, while the other settings are applied before it.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (delegate == null) {
            delegate = provider.provide();
        }
        if (!initialized) {
            initialized = true;
            layout.setRenderView(delegate.getView());
            if (mirror != null) {
                delegate.setMirror(mirror);
            }
            if (scalingTypeFirst != null && scalingTypeSecond != null && scalingTypeThird != null && scalingTypeFourth != null) {
                delegate.setScalingType(scalingTypeFirst, scalingTypeSecond, scalingTypeThird, scalingTypeFourth);
            }
            if (zOrderOverlay != null) {
                delegate.setZOrderMediaOverlay(zOrderOverlay);
            }
        }
        delegate.init(sharedContext, rendererEvents);
        if (rotateByOrientation != null) {
            delegate.setRotateByOrientation(rotateByOrientation);
        }
    }

    /**
     * The value is kept for init; once a delegate exists it also goes straight through.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        if (delegate != null) {
            delegate.setMirror(mirror);
        }
    }

    public void setRotateByOrientation(boolean rotateByOrientation) {
        this.rotateByOrientation = rotateByOrientation;
        if (delegate != null) {
            delegate.setRotateByOrientation(rotateByOrientation);
        }
    }

    /**
     * Forwarded only if the renderer also implements IRenderTransformer; before a renderer exists,
     * or if it does not, the call is dropped and nothing is stored.
     */
    public void setTransformMatrix(RectF layoutRect, Matrix matrix) {
        if (delegate instanceof IRenderTransformer) {
            ((IRenderTransformer) delegate).setTransformMatrix(layoutRect, matrix);
        }
    }

    public void setScalingType(RendererCommon.ScalingType scaleType, RendererCommon.ScalingType scalingTypeMatchOrientationPortrait, RendererCommon.ScalingType scalingTypeMatchOrientationLandscape, RendererCommon.ScalingType scalingTypeDecodeDrawFrame) {
        scalingTypeFirst = scaleType;
        scalingTypeSecond = scalingTypeMatchOrientationPortrait;
        scalingTypeThird = scalingTypeMatchOrientationLandscape;
        scalingTypeFourth = scalingTypeDecodeDrawFrame;
        if (delegate != null) {
            delegate.setScalingType(scaleType, scalingTypeMatchOrientationPortrait, scalingTypeMatchOrientationLandscape, scalingTypeDecodeDrawFrame);
        }
    }

    public void clearImage() {
        if (delegate != null) {
            delegate.clearImage();
        }
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        zOrderOverlay = isMediaOverlay;
        if (delegate != null) {
            delegate.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    /**
     * Before init or getRenderTarget the stream is dropped, and nothing is kept to attach it
     * later.
     */
    public void attach(IStream stream, boolean runOnSurfaceThread) {
        if (delegate != null) {
            delegate.attach(stream, runOnSurfaceThread);
        }
    }

    public void detach(IStream stream) {
        if (delegate != null) {
            delegate.detach(stream);
        }
    }

    /**
     * Creates the renderer if needed but does not run init, so its view is not yet in the layout
     * and stored settings are not yet applied.
     */
    public IRenderTarget getRenderTarget() {
        if (delegate == null) {
            delegate = provider.provide();
        }
        return delegate.getRenderTarget();
    }
}
