package com.alibaba.android.search.service;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

import java.util.List;

/** Search settings from the config: error reporting, and users whose debug results show. */
public final class SearchConfigCenter {
    private static final SearchConfigCenter INSTANCE = new SearchConfigCenter();

    /** Uids allowed the ":debugRec" keyword; null for none. */
    public List<Long> debugUserIds;

    private SearchConfigCenter() {
    }

    public static SearchConfigCenter getInstance() {
        return INSTANCE;
    }

    public static boolean isReportEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("search", "search_error_report_enable_android", false, false);
    }
}
