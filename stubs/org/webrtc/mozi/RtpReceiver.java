// Stand-in for the RTC engine's WebRTC RTP receiver (no media is received).
package org.webrtc.mozi;

public class RtpReceiver {
}
