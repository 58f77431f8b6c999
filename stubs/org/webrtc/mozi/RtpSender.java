// Stand-in for the RTC engine's WebRTC RTP sender: keeps the parameters set on it.
package org.webrtc.mozi;

public class RtpSender {
    private RtpParameters parameters = new RtpParameters();

    public RtpParameters getParameters() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}
