// Stand-in for the RTC engine's P2P signalling channel: the engine sends its signalling through it
// and is told what arrives.
package org.webrtc.mozi.p2p;

public interface P2pSignalingTransport {

    /** Told about each signalling message that arrives. */
    interface P2pSignalingTransportObserver {
        void onReceiveSignaling(P2pSignaling signaling);
    }

    void addObserver(P2pSignalingTransportObserver observer);

    void sendSignaling(P2pSignaling signaling, Callback callback);
}
