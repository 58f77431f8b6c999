// Stand-in for the RTC engine's WebRTC SDP callbacks.
package org.webrtc.mozi;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription desc);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
