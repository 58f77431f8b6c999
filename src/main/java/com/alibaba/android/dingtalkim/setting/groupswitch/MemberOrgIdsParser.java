package com.alibaba.android.dingtalkim.setting.groupswitch;

import android.text.TextUtils;

import java.util.List;

import unnamed.JsonUtils;

/** Reads a group's member_org_ids: for each member, the org it shows in the group with. */
public final class MemberOrgIdsParser {

    private MemberOrgIdsParser() {
    }

    /** The org uid shows in the group with; 0 when the list has none for uid. */
    public static long getOrgIdByUid(String memberOrgIds, long uid) {
        if (TextUtils.isEmpty(memberOrgIds) || uid <= 0) {
            return 0;
        }
        List<MemberOrgIdsItem> items;
        try {
            items = JsonUtils.parseArray(memberOrgIds, MemberOrgIdsItem.class);
        } catch (RuntimeException e) {
            return 0;
        }
        if (items != null) {
            for (MemberOrgIdsItem item : items) {
                if (item != null && item.uid == uid) {
                    return item.orgId;
                }
            }
        }
        return 0;
    }

    public static class MemberOrgIdsItem {
        public long uid;
        public long orgId;
        /** 1 when the member switched the org it shows with. */
        public int switchOrg;
    }
}
