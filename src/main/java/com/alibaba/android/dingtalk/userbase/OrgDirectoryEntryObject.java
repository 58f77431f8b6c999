package com.alibaba.android.dingtalk.userbase;

import java.io.Serializable;

/** The organisation's directory entry on the contact home. */
public class OrgDirectoryEntryObject implements Serializable {
    public String name;
    public String actionUrl;
    public String code;
    public String iconMediaId;
}
