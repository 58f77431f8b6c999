// Stand-in for the RTC engine's P2P signalling message.
package org.webrtc.mozi.p2p;

import java.util.HashMap;
import java.util.Map;

public class P2pSignaling {
    public String type;
    public String method;
    public String callId;
    public String callType;
    public String bizType;
    public String route;
    public int cseq;
    public int statusCode;
    public String statusMsg;
    public int reasonCode;
    public Peer from;
    public Peer to;
    public Map<String, String> optionalFields = new HashMap<>();
}
