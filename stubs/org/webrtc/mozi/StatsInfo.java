// Stand-in for the RTC engine's stats entry: its type and the SSRC it describes.
package org.webrtc.mozi;

public class StatsInfo {
    public final String type;
    public final String ssrc;

    public StatsInfo(String type, String ssrc) {
        this.type = type;
        this.ssrc = ssrc;
    }
}
