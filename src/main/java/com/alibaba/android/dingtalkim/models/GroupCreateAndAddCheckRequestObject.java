/*
 * Carries the fields of a member check for creating or filling a group. Each field is public and
 * also has a setter that assigns the value unchanged.
 */
package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Asks the safety server whether members may be put in a group of this kind. */
public class GroupCreateAndAddCheckRequestObject implements Serializable {
    /**
     * Stays 0 unless set, like tag; booleans default to false.
     */
    public long orgId;
    public boolean orgGroup;
    public boolean externalGroup;
    public long tag;
    /**
     * Null unless set; the setter keeps the caller's map itself rather than a copy.
     */
    public Map<String, String> convExtension;
    /**
     * User ids of the members to check; null unless set.
     */
    public List<Long> members;

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setOrgGroup(boolean orgGroup) {
        this.orgGroup = orgGroup;
    }

    public void setExternalGroup(boolean externalGroup) {
        this.externalGroup = externalGroup;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public void setConvExtension(Map<String, String> convExtension) {
        this.convExtension = convExtension;
    }

    public void setMembers(List<Long> members) {
        this.members = members;
    }
}
