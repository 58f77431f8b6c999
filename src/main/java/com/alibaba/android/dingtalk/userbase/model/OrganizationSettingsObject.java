package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** Settings an org applies to its members. */
public class OrganizationSettingsObject implements Serializable {
    /** The org these settings belong to. */
    public long oid;
    /** Group chats of the org show real names. */
    public boolean groupRealName;
    /** The org's contact pages carry a watermark. */
    public boolean contactWaterMark;
}
