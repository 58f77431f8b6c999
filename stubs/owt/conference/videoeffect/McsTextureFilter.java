// Stand-in for the RTC engine's camera texture filter base: a filter is working until it is
// switched off or released; the engine calls filter on its GL thread for each camera texture.
package owt.conference.videoeffect;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.SurfaceTextureHelper;

public abstract class McsTextureFilter {
    private boolean working = true;
    private boolean released;

    /** Rewrites the texture in place (id and type) to change the frame. */
    public abstract void filter(EglBase eglBase, SurfaceTextureHelper.TextureInfo textureInfo);

    /** The filter's name. */
    public abstract String a();

    /** Switches the filter on or off. */
    public synchronized void a(boolean working) {
        this.working = working;
    }

    public synchronized boolean isWorking() {
        return working && !released;
    }

    public synchronized void release() {
        released = true;
    }
}
