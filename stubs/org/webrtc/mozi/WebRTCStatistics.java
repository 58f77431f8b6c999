// Stand-in for the RTC engine's native stats reader: no media flows, so an entry names only its
// type and SSRC.
package org.webrtc.mozi;

public class WebRTCStatistics {
    public StatsInfo getStatisticsInfo(String type, String ssrc) {
        return new StatsInfo(type, ssrc);
    }

    public StatsInfo processQualityMonitorStatistics(String type, String ssrc) {
        return new StatsInfo(type, ssrc);
    }
}
