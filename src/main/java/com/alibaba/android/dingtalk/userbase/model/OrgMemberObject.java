/*
 * Builds department-member entries. addUserIdentityObject sets the department and the manager
 * flag, then copies the identity's fields, taking displayName before nick.
 */
package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** A person put into a department: who, and whether as its manager. */
public class OrgMemberObject implements Serializable {
    public long deptId;
    public boolean isManager;
    public long uid;
    public String staffId;
    public String name;
    public String mediaId;

    public static OrgMemberObject addUserIdentityObject(long deptId, boolean isManager, UserIdentityObject identity) {
        OrgMemberObject member = new OrgMemberObject();
        member.deptId = deptId;
        member.isManager = isManager;
        // With a null identity, only deptId and isManager are set: uid stays 0 and the strings
        // stay null.
        if (identity != null) {
            member.uid = identity.uid;
            member.staffId = identity.staffId;
            // For example, if displayName is null and nick is "Sam", name becomes "Sam". If both
            // are null, name is null.
            member.name = identity.displayName != null ? identity.displayName : identity.nick;
            member.mediaId = identity.mediaId;
        }
        return member;
    }
}
