package com.alibaba.android.search.model.idl.objects;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.search.base.idl.object.SearchExtra2OrgModel;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;

import java.io.Serializable;
import java.util.Map;

/** How close the user is to a contact, as the server pushes it. */
public class UserIntimacyPushObject implements Serializable {
    /** The score of a contact the server itself recommended. */
    public static final double MAX_SCORE = 100.0;

    public long uid;
    /** The kind of entry (a search type code, e.g. "friend"). */
    public String type;
    public String nick;
    public String alias;
    public String avatar;
    public long orgId;
    public String empName;
    public String depName;
    public long modifidTime;
    public double score;
    public long version;
    public String searchCallbackMode;
    public SearchExtra2OrgModel searchExtra2OrgModel;
    private boolean highCredibility;

    public boolean isHighCredibility() {
        return highCredibility;
    }

    public void setHighCredibility(boolean highCredibility) {
        this.highCredibility = highCredibility;
    }

    /** The keyword is in the contact's nick, alias or org name. */
    public boolean matchHightlightKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        String key = keyword.toLowerCase();
        for (String text : new String[]{nick, alias, empName}) {
            if (text != null && text.toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Drops what the entry knew of the contact's organisation. */
    public void cleanOrgProfile() {
        orgId = 0L;
        empName = null;
        depName = null;
    }

    /** An entry from a local employee cache row ("uid", "orgId", "name", "nick", "deptName"); null without a uid. */
    public static UserIntimacyPushObject fromLocalEmployeeMaps(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        long uid = parse(map.get("uid"));
        if (uid <= 0L) {
            return null;
        }
        UserIntimacyPushObject object = new UserIntimacyPushObject();
        object.uid = uid;
        object.orgId = parse(map.get("orgId"));
        object.empName = map.get("name");
        object.nick = map.get("nick");
        object.depName = map.get("deptName");
        return object;
    }

    /** An entry for an org search node's user, with the given score; null for a node without a user. */
    public static UserIntimacyPushObject fromOrgNodeItemObject(OrgNodeItemObject node, int score) {
        if (node == null || (node.userProfileObject == null && node.employeeObject == null)) {
            return null;
        }
        UserIntimacyPushObject object = new UserIntimacyPushObject();
        if (node.userProfileObject != null) {
            object.uid = node.userProfileObject.uid;
            object.nick = node.userProfileObject.nick;
            object.alias = node.userProfileObject.alias;
            object.avatar = node.userProfileObject.avatarMediaId;
        }
        if (node.employeeObject != null) {
            if (object.uid <= 0L) {
                object.uid = node.employeeObject.uid;
            }
            object.orgId = node.employeeObject.orgId;
            object.empName = node.employeeObject.orgUserName;
            object.depName = node.employeeObject.deptName;
        }
        object.score = score;
        object.searchCallbackMode = node.searchCallbackMode;
        object.modifidTime = System.currentTimeMillis();
        return object;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
