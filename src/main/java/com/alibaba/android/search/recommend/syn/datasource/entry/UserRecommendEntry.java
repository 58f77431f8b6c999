/*
 * Turns a row map of the recommended-contact task into a UserIntimacyPushObject. It takes the uid
 * from "uid", falling back to "openId", and drops rows without a positive one. The remaining keys
 * are copied as text or numbers. Every value is read through String.valueOf, so both numbers and
 * strings parse.
 */
package com.alibaba.android.search.recommend.syn.datasource.entry;

import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

import java.util.Map;

/** A row of the recommended-contact task: its uid ("uid" or "openId"), names, type, score and times. */
public final class UserRecommendEntry {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private UserRecommendEntry() {
    }

    /** The row's entry; null for a row without a uid. */
    public static UserIntimacyPushObject fromMap(Map map) {
        if (map == null) {
            return null;
        }
        long uid = toLong(map.get("uid"));
        // A missing, non-numeric or non-positive "uid" falls back to "openId":
        // {"uid":"x","openId":"42"} gives uid 42.
        if (uid <= 0L) {
            uid = toLong(map.get("openId"));
        }
        if (uid <= 0L) {
            return null;
        }
        UserIntimacyPushObject object = new UserIntimacyPushObject();
        object.uid = uid;
        object.nick = text(map.get("nick"));
        object.alias = text(map.get("alias"));
        object.avatar = text(map.get("avatarMediaId"));
        object.type = text(map.get("type"));
        object.orgId = toLong(map.get("orgId"));
        object.empName = text(map.get("empName"));
        object.depName = text(map.get("depName"));
        // The map's "modifiedTime" key fills modifidTime.
        object.modifidTime = toLong(map.get("modifiedTime"));
        object.version = toLong(map.get("version"));
        try {
            // A missing or unparseable score becomes 0.0: "87.5" gives 87.5, and "n/a" gives 0.0.
            object.score = map.get("score") == null ? 0.0 : Double.parseDouble(String.valueOf(map.get("score")));
        } catch (NumberFormatException e) {
            object.score = 0.0;
        }
        return object;
    }

    private static String text(Object value) {
        // Null stays null rather than becoming the text "null".
        return value == null ? null : String.valueOf(value);
    }

    private static long toLong(Object value) {
        try {
            // A Double such as 12.0 renders as "12.0", which Long.parseLong rejects, so it reads
            // as 0.
            return value == null ? 0L : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
