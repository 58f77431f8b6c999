// Stand-in for the RTC engine's offscreen GL texture (a renderer): it allocates no texture or
// framebuffer (their ids stay 0).
package org.webrtc.mozi;

public class GlTextureFrameBuffer {

    public GlTextureFrameBuffer(int pixelFormat) {
    }

    public void setSize(int width, int height) {
    }

    public int getFrameBufferId() {
        return 0;
    }

    public int getTextureId() {
        return 0;
    }

    public void release() {
    }
}
