// Stand-in for the RTC engine's WebRTC RTP transceiver (no media is carried).
package org.webrtc.mozi;

public class RtpTransceiver {
}
