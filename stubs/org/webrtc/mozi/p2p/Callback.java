// Stand-in for the RTC engine's P2P result callback.
package org.webrtc.mozi.p2p;

public interface Callback {
    void onSuccess();

    void onFailure(int code, String message);
}
