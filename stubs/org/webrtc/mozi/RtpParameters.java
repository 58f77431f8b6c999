// Stand-in for the RTC engine's WebRTC RTP sender parameters: the degradation preference.
package org.webrtc.mozi;

public class RtpParameters {
    public enum DegradationPreference {
        DISABLED,
        MAINTAIN_FRAMERATE,
        MAINTAIN_RESOLUTION,
        BALANCED
    }

    public DegradationPreference degradationPreference;
}
