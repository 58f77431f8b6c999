// Stand-in for the RTC engine's screen capturer (org.webrtc.mozi), which no registry serves: it is
// started and stopped and grabs no frames.
package org.webrtc.mozi;

public class ScreenCapturerAndroid implements VideoCapturer {
    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }
}
