// Stand-in for the RTC engine's camera video effect: the engine hands each camera texture to a
// working effect on its GL thread, with the camera's facing and rotations.
package owt.conference.api;

import org.webrtc.mozi.EglBase;
import org.webrtc.mozi.SurfaceTextureHelper;

public interface VideoEffect {

    /** What the engine knows of the frame being filtered. */
    class FrameParams {
        public boolean frontFacing;
        public int cameraRotation;
        public int displayRotation;
    }

    boolean isWorking();

    void setWorking(boolean working);

    void filter(FrameParams params, EglBase eglBase, SurfaceTextureHelper.TextureInfo texture);

    void release();
}
