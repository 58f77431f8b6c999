package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer about the orgs of a new group's members: the orgs all members share, and the
 * orgs (with their ecological sub orgs) the group may belong to.
 */
public class GroupOrgsChooseObject implements Serializable {

    /** An org a group may belong to; groupType 0 internal, 1 external, 2 individual. */
    public static class OrgItem implements Serializable {
        public long orgId;
        public long masterOrgId;
        public String orgName;
        public boolean selectable;
        public boolean defaultSelected;
        public int groupType;
    }

    /** An org and the sub orgs of its ecology. */
    public static class OrgWithEcologicalOrgChooseObject implements Serializable {
        public OrgItem org;
        public List<OrgItem> ecologicalOrgs;
    }

    public List<Long> commonOrgIds;
    public List<OrgWithEcologicalOrgChooseObject> orgWithEcologicalOrgChooseObjects;

    /** The orgs in one list: each org, then its ecological sub orgs. */
    public static List<OrgItem> convertToCommon(List<OrgWithEcologicalOrgChooseObject> objects) {
        if (objects == null) {
            return null;
        }
        List<OrgItem> items = new ArrayList<>();
        for (OrgWithEcologicalOrgChooseObject object : objects) {
            if (object == null) {
                continue;
            }
            if (object.org != null) {
                items.add(object.org);
            }
            if (object.ecologicalOrgs != null) {
                items.addAll(object.ecologicalOrgs);
            }
        }
        return items;
    }
}
