// Stand-in for the RTC engine's WebRTC session description: offer or answer and its SDP text.
package org.webrtc.mozi;

public class SessionDescription {
    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
