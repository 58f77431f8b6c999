// Stand-in for the WebRTC engine's media-codec cache: warms no codecs.
package org.webrtc.mozi;

public final class MediaCodecCache {
    private MediaCodecCache() {
    }

    public static void initCodecCache() {
    }
}
