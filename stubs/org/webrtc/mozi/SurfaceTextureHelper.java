// Stand-in for the WebRTC engine's surface-texture helper: only its texture description is used.
package org.webrtc.mozi;

public class SurfaceTextureHelper {

    /** A GL texture holding a frame: its id, kind and size. */
    public static class TextureInfo {
        public int id;
        public VideoFrame.TextureBuffer.Type type;
        public int width;
        public int height;
    }
}
