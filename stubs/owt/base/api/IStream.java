// Stand-in for the RTC engine's stream as renders see it: sinks attach to and detach from its video.
package owt.base.api;

import org.webrtc.mozi.VideoSink;

public interface IStream {
    String id();

    /** Attaches the sink; clear asks for the sink's last frame to be cleared first. */
    void attach(VideoSink sink, boolean clear);

    default void attach(VideoSink sink) {
        attach(sink, false);
    }

    void detach(VideoSink sink);
}
