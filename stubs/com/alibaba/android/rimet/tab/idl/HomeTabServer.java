// Stand-in for the home tab config server and its client together: keeps each org's saved config
// in memory with a version that every save raises, and answers "newest" to an asker that already
// holds the current version.
package com.alibaba.android.rimet.tab.idl;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeTabServer implements HomeTabIService {

    private static final Map<Long, HomeTabConfig> CONFIGS = new HashMap<>();

    @Override
    public void queryHomeTabConfig(HomeTabQuery query, Callback<HomeTabConfig> callback) {
        CallbackUtils.onSuccess(callback, answer(query));
    }

    @Override
    public void queryHomeTabConfigs(HomeTabConfigListQuery query, Callback<HomeTabConfigList> callback) {
        HomeTabConfigList list = new HomeTabConfigList();
        list.configList = new ArrayList<>();
        if (query != null && query.queryList != null) {
            for (HomeTabQuery one : query.queryList) {
                HomeTabConfig config = answer(one);
                if (config != null) {
                    list.configList.add(config);
                }
            }
        }
        CallbackUtils.onSuccess(callback, list);
    }

    @Override
    public void saveHomeTabConfig(HomeTabConfig config, Callback<HomeTabConfig> callback) {
        if (config == null || config.orgId == null) {
            CallbackUtils.onException(callback, "400", "no org");
            return;
        }
        HomeTabConfig saved = copy(config);
        synchronized (CONFIGS) {
            HomeTabConfig old = CONFIGS.get(config.orgId);
            saved.version = String.valueOf(old == null ? 1 : Long.parseLong(old.version) + 1);
            CONFIGS.put(config.orgId, saved);
        }
        CallbackUtils.onSuccess(callback, copy(saved));
    }

    /** The org's config, marked newest when the asker holds its version; null for an org with none. */
    private static HomeTabConfig answer(HomeTabQuery query) {
        HomeTabConfig config;
        synchronized (CONFIGS) {
            config = query == null ? null : CONFIGS.get(query.orgId);
        }
        if (config == null) {
            return null;
        }
        HomeTabConfig out = copy(config);
        out.versionIsNewest = config.version.equals(query.version);
        return out;
    }

    private static HomeTabConfig copy(HomeTabConfig config) {
        HomeTabConfig out = new HomeTabConfig();
        out.orgId = config.orgId;
        out.type = config.type;
        out.version = config.version;
        out.defaultOpenId = config.defaultOpenId;
        out.tabList = config.tabList == null ? null : new ArrayList<>(config.tabList);
        return out;
    }
}
