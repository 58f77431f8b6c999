// Stand-in for the RTC engine's P2P peer identity: user, domain, nick, device and user agent.
package org.webrtc.mozi.p2p;

public class Peer {
    public final String uid;
    public final String domain;
    public final String nick;
    public final String did;
    public final String ua;

    public Peer(String uid, String domain, String nick, String did, String ua) {
        this.uid = uid;
        this.domain = domain;
        this.nick = nick;
        this.did = did;
        this.ua = ua;
    }
}
