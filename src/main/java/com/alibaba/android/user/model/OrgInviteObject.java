package com.alibaba.android.user.model;

import java.io.Serializable;

/** An organisation's invitation: the link and code others join with. */
public class OrgInviteObject implements Serializable {
    public long orgId;
    public String orgName;
    public String inviteUrl;
    public String inviteCode;
    /** Members may invite others. */
    public boolean toggle;

    /** The invitation kept as JSON; null when the text is not one. */
    public static OrgInviteObject fromJson(String json) {
        try {
            return new com.google.gson.Gson().fromJson(json, OrgInviteObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
