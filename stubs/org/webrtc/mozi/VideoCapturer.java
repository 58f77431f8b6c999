// Stand-in for the RTC engine's video capturer (org.webrtc.mozi), which no registry serves: a
// capture source that is started at a size and frame rate and stopped.
package org.webrtc.mozi;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture();
}
