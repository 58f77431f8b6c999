// Stand-in for the long-link protocol's network listener types.
package com.selrovel.protocol.android;

public interface NetworkListener {

    enum NetworkAction {
        ACTION_CONNECTED, ACTION_DISCONNECTED, ACTION_DETECTED_RTT, ACTION_DETECTED_FAIL
    }

    /** The long link's state: lwpConnectState 1 = connected, 0 = not connected (as the chat header and the feedback manager read it). */
    class NetworkState {
        public int lwpConnectState;
        public boolean networkAvailable;
    }

    /** Result of a round-trip-time probe. */
    interface OnDetechRTTListener {
        void onRTT(long rtt);

        void onFail();
    }

    void onNetworkChanged(NetworkAction action);
}
