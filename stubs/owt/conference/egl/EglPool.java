// Stand-in for the RTC engine's pool of EGL render threads: each render gets a controller of its
// own; no EGL context is made.
package owt.conference.egl;

import org.webrtc.mozi.EglBase;

public class EglPool {

    public EglController create(EglBase.Context sharedContext, int[] configAttributes) {
        return new EglController();
    }
}
