// Stand-in for the RTC engine's WebRTC peer connection: offers and answers are made and applied
// with their signalling states told to the observer; no ICE runs and no media flows.
package org.webrtc.mozi;

import java.util.HashMap;
import java.util.Map;

public class PeerConnection {
    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_LOCAL_PRANSWER,
        HAVE_REMOTE_OFFER,
        HAVE_REMOTE_PRANSWER,
        CLOSED
    }

    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    public static class RTCConfiguration {
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionDtlsHandShakeError();

        void onIceConnectionDtlsHandShakeSuccess();

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddTrack(RtpReceiver receiver, MediaStream[] streams);

        void onTrack(RtpTransceiver transceiver);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onRenegotiationNeeded();
    }

    private final Observer observer;
    private final Map<Long, Long> ssrcGroups = new HashMap<>();
    private final Map<String, RtpSender> senders = new HashMap<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;

    public PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.observer = observer;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // Every offer here is this fixed minimal SDP, passed synchronously, and the constraints
        // are ignored. WebRTC builds the offer from the added tracks and reports it
        // asynchronously.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, "v=0\r\n"));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        // A provisional answer leads to STABLE here, and the current state is never checked.
        // WebRTC would go to HAVE_LOCAL_PRANSWER and reject a description that does not fit the
        // state.
        changeState(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    /** An answer completes the exchange: the connection counts as up, and a connection that sends
     * nothing receives the remote media. */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        // A provisional answer counts as final here. In WebRTC it leads to HAVE_REMOTE_PRANSWER,
        // and the ICE state changes only as connectivity checks succeed.
        boolean answer = sdp.type != SessionDescription.Type.OFFER;
        changeState(answer ? SignalingState.STABLE : SignalingState.HAVE_REMOTE_OFFER);
        sdpObserver.onSetSuccess();
        if (answer) {
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            if (senders.isEmpty()) {
                observer.onAddStream(new MediaStream("remote"));
            }
        }
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public boolean addStream(MediaStream stream) {
        senders.put(stream.getId(), new RtpSender());
        return true;
    }

    public RtpSender getSender(String streamId) {
        return senders.get(streamId);
    }

    public void addSSRCGroups(Map<Long, Long> groups) {
        ssrcGroups.putAll(groups);
    }

    public void close() {
        changeState(SignalingState.CLOSED);
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
    }

    private void changeState(SignalingState state) {
        signalingState = state;
        observer.onSignalingChange(state);
    }
}
