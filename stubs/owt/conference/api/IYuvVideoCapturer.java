// Stand-in for the RTC engine's capturer of YUV frames handed in by the app: a capture source of a
// fixed size and frame rate; no media flows, so the frames delivered go nowhere.
package owt.conference.api;

import org.webrtc.mozi.VideoCapturer;

public interface IYuvVideoCapturer {
    void deliverYUV(byte[] data, int width, int height);

    VideoCapturer getYuvVideoCapturer();
}
