package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;

/** A department sent with a change of an organisation: its id, name and the members to put in. */
public class OrgDeptNodeObject implements Serializable {
    public long id;
    public String name;
    public List<OrgMemberObject> members;
}
