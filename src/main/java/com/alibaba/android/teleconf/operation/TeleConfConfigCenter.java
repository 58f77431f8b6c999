package com.alibaba.android.teleconf.operation;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

import unnamed.NumberParser;

/** The conference module's remote settings. */
public final class TeleConfConfigCenter {

    private static final TeleConfConfigCenter INSTANCE = new TeleConfConfigCenter();

    public static TeleConfConfigCenter getInstance() {
        return INSTANCE;
    }

    /** The configured largest number of members of a meeting; 0 when none is configured. */
    public int getMaxMemberCount() {
        return (int) NumberParser.parseLong(GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(),
                "conf", "conf_max_member_count", "0"), 0L);
    }

    /** The conversation whose extension lists the user's ongoing meetings; empty when none is configured. */
    public static String getConfManagerCid() {
        return GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "conf", "conf_manager_cid", "");
    }

    /** When the meeting of confState last asked for quality feedback: no row in the sample shows it, so nothing keeps it. */
    public void saveFeedbackTime(String confState, long confQualityTime) {
    }
}
