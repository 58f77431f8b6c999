package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.Map;

/**
 * Request to merge attributes into one participant's attributes of a conference.
 */
public class MoziUpdateMemberAttributesModel implements java.io.Serializable {
    public String requestId;
    public String conferenceId;
    public String participantId;
    public Map<String, String> attributes;
}
