/*
 * Groups local and remote user ids, a signaling object and a session token.
 */
package unnamed;

import org.webrtc.mozi.p2p.P2pSignaling;

public final class P2pSignalingInfo {
    public String localUserId;
    public String remoteUserId;
    public P2pSignaling signaling;
    public String sessionToken;
}
