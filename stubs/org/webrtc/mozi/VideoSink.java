// Stand-in for the WebRTC engine's video sink: takes the frames of a track.
package org.webrtc.mozi;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
