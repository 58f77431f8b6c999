// Stand-in for the RTC engine's offscreen GL texture (a renderer): it keeps its size and allocates
// no texture or framebuffer (their ids stay 0).
package org.webrtc.mozi;

public class GlTextureFrameBuffer {
    private int width;
    private int height;

    public GlTextureFrameBuffer(int pixelFormat) {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getFrameBufferId() {
        return 0;
    }

    public int getTextureId() {
        return 0;
    }

    public void release() {
        width = 0;
        height = 0;
    }
}
