package com.alibaba.android.mozisdk.conf;

import java.io.Serializable;

/**
 * Identity of a member's client in the conference: user, device, participant and protocol.
 * A SIP room system joins with protocol "sip", a phone dial-in with protocol "pstn"; a user from
 * another organisation carries a uid domain.
 */
public class UserAgent implements Serializable {
    public String userId;
    public String userNick;
    public String originNick;
    public String avatarMediaId;
    public String participantId;
    public String deviceId;
    public String deviceType;
    public String protocol;
    public String uidDomain;

    public UserAgent() {
    }

    public UserAgent(String userId) {
        this.userId = userId;
    }

    public boolean isSipUser() {
        return "sip".equalsIgnoreCase(protocol);
    }

    public boolean isPstnUser() {
        return "pstn".equalsIgnoreCase(protocol);
    }

    public boolean isConfPstnUser() {
        return isPstnUser();
    }

    public boolean isExternalUser() {
        return uidDomain != null && !uidDomain.isEmpty();
    }
}
