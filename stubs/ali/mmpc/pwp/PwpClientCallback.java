// Stand-in for the screen-projection client SDK's session callbacks.
package ali.mmpc.pwp;

/**
 * Session events; the client shown only ever calls onConnectFailed.
 */
public interface PwpClientCallback {
    void onConnectFailed();

    void onAcceptProjection();

    void onRejectProjection();

    void onPeerBusy();

    void onServerStopProjection();

    void onHeartbeatTimeout();

    void onServerDisconnect(boolean isAppxwServerType);

    void onReconnectInfo(boolean isReconnect, int protocolIndex, int errorCode);

    void onRecordInfo(String params);

    void onChangeToPublic();
}
