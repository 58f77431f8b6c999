// Stand-in for the WebRTC engine's video frame: a reference-counted buffer with rotation and
// timestamp. No pixels are held.
package org.webrtc.mozi;

public class VideoFrame {

    public interface Buffer {
        int getWidth();

        int getHeight();

        void retain();

        void release();
    }

    public interface I420Buffer extends Buffer {
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();
    }

    private final Buffer buffer;
    private final int rotation;
    private final int extraRotation;
    private final long timestampNs;
    private final boolean keyframe;
    private final long ssrc;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this(buffer, rotation, 0, timestampNs, false, 0);
    }

    /**
     * No argument is checked, whereas WebRTC's VideoFrame throws IllegalArgumentException on a
     * null buffer or a rotation not a multiple of 90. Here a null buffer gives rotated sizes of 0.
     */
    public VideoFrame(Buffer buffer, int rotation, int extraRotation, long timestampNs, boolean keyframe, long ssrc) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.extraRotation = extraRotation;
        this.timestampNs = timestampNs;
        this.keyframe = keyframe;
        this.ssrc = ssrc;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public int getExtraRotation() {
        return extraRotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public boolean isKeyframe() {
        return keyframe;
    }

    public long getSsrc() {
        return ssrc;
    }

    public int getRotatedWidth() {
        if (buffer == null) {
            return 0;
        }
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        if (buffer == null) {
            return 0;
        }
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    public void retain() {
        if (buffer != null) {
            buffer.retain();
        }
    }

    public void release() {
        if (buffer != null) {
            buffer.release();
        }
    }
}
