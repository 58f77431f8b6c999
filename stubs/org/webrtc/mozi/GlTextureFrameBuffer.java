// Stand-in for the RTC engine's offscreen GL texture (a renderer): it allocates no texture.
package org.webrtc.mozi;

public class GlTextureFrameBuffer {

    public GlTextureFrameBuffer(int pixelFormat) {
    }
}
