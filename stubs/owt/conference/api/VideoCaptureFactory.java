// Stand-in for the RTC engine's capturer factory: makes YUV capturers of a fixed size and frame
// rate, which capture nothing.
package owt.conference.api;

import org.webrtc.mozi.VideoCapturer;

public class VideoCaptureFactory {

    public IYuvVideoCapturer createYuvVideoCapture(final int width, final int height, final int fps) {
        final VideoCapturer capturer = new VideoCapturer() {
            @Override
            public void startCapture(int w, int h, int framerate) {
            }

            @Override
            public void stopCapture() {
            }
        };
        return new IYuvVideoCapturer() {
            @Override
            public void deliverYUV(byte[] data, int w, int h) {
            }

            @Override
            public VideoCapturer getYuvVideoCapturer() {
                return capturer;
            }
        };
    }
}
