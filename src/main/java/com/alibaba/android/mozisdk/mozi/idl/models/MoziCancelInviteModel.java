/*
 * Serializable request naming a conference, a request id and the users whose invitations are
 * cancelled.
 */
package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.List;

/**
 * Request to cancel invitations.
 */
public class MoziCancelInviteModel implements java.io.Serializable {
    public String conferenceId;
    public String requestId;
    public List<MoziUserKeyInfo> userList;
}
