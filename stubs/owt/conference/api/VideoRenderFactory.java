// Stand-in for the RTC engine's factory of video renders for a multi-process client.
package owt.conference.api;

import android.content.Context;

import owt.conference.egl.EglPool;

public interface VideoRenderFactory {
    IVideoRender create(String tag, Context context, EglPool eglPool, boolean surfaceView, IVideoRender.RendererEvents events);
}
