package com.alibaba.android.search.service;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

/**
 * The market activity shown on the search results: its config is the JSON of the search config's
 * "search_market_activity_config" key.
 */
public final class MarketActivitySearchEntryManager {
    private static final MarketActivitySearchEntryManager INSTANCE = new MarketActivitySearchEntryManager();

    /** The config read last; null when none is set. */
    public volatile ActivityConfig currentConfig;

    public static MarketActivitySearchEntryManager getInstance() {
        return INSTANCE;
    }

    public static String getPageName() {
        return "Page_Search";
    }

    /** Reads the config again; null when it is unset or not readable. */
    public ActivityConfig getActivityConfig() {
        String json = GaeaConfigInterface.getInstance().getString("search", "search_market_activity_config", null, false);
        ActivityConfig config = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                config = JSON.parseObject(json, ActivityConfig.class);
            } catch (RuntimeException e) {
                config = null;
            }
        }
        currentConfig = config;
        return config;
    }

    /** A market activity: 1 a banner, 3 a banner whose showing and clicks are reported. */
    public static class ActivityConfig {
        public int type;
        /** The keyword the activity is shown for. */
        public String queryHint;
        /** Further keywords it is shown for. */
        public List<String> activityKeywords;
        public String jumpUrl;
        public String bannerMediaId;
        /** Parameters its reports carry. */
        public Map<String, String> extension;

        public boolean hasActivityKeywords() {
            return activityKeywords != null && !activityKeywords.isEmpty();
        }

        /** One of the activity keywords equals the keyword. */
        public boolean matchKeywords(String keyword) {
            if (activityKeywords == null || keyword == null) {
                return false;
            }
            for (String activityKeyword : activityKeywords) {
                if (TextUtils.equals(activityKeyword, keyword.trim())) {
                    return true;
                }
            }
            return false;
        }
    }
}
