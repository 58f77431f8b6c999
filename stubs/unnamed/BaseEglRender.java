// Stand-in for the RTC engine's base EGL renderer (a GL renderer): it keeps its name, makes no EGL
// context and draws nothing.
package unnamed;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.GlRectDrawer;
import org.webrtc.mozi.RendererCommon;

import owt.conference.egl.EglPool;

public class BaseEglRender {
    protected final String name;

    public BaseEglRender(String name, boolean redrawOnResize) {
        this.name = name;
    }

    public void setEglPool(EglPool eglPool) {
    }

    public void setRenderOptions(RenderOptions options) {
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events, int[] configAttributes, GlRectDrawer drawer) {
    }

    public void release() {
    }

    @Override
    public String toString() {
        return name;
    }
}
