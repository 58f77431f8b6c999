// Stand-in for the RTC engine's holder of the shared EGL context: the context of the root EGL that
// the engine was initialised with, or none.
package unnamed;

import org.webrtc.mozi.EglBase;

import owt.base.OWT;

public final class EglContextProvider {
    private EglContextProvider() {
    }

    public static EglBase.Context getEglContext() {
        EglBase root = OWT.getInstance().getRootEgl();
        return root == null ? null : root.getEglBaseContext();
    }
}
