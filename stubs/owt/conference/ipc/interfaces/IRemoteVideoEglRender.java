// Stand-in for the RTC engine's render in the media process (a renderer reached over IPC).
package owt.conference.ipc.interfaces;

import owt.conference.egl.render.IVideoEglRender;

public interface IRemoteVideoEglRender {
    String init(IVideoEglRender.FrameRenderListener listener, int[] config);

    void release();
}
