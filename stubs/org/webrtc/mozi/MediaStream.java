// Stand-in for the RTC engine's WebRTC media stream: an id only, no tracks carry media.
package org.webrtc.mozi;

public class MediaStream {
    private final String id;

    public MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
