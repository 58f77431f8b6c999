package com.alibaba.android.user.model;

/** An organisation's work-efficiency score as the contact tab shows it. */
public class DingIndexData {
    public String score;
    public String title;
    public String url;
    public long orgId;

    public long getOrgId() {
        return orgId;
    }
}
