package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** An identity tag an organisation shows on its members' cards: its text, icon and the page a tap opens. */
public class OrgIdentityIconModel implements Serializable {
    public String text;
    public String mediaId;
    public String targetUrl;

    public OrgIdentityIconModel() {
    }

    public OrgIdentityIconModel(String text, String mediaId, String targetUrl) {
        this.text = text;
        this.mediaId = mediaId;
        this.targetUrl = targetUrl;
    }
}
