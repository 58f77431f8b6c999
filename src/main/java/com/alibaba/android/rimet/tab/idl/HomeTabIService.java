package com.alibaba.android.rimet.tab.idl;

import com.alibaba.wukong.Callback;

/** Server calls of the home tab configs. */
public interface HomeTabIService {

    void queryHomeTabConfig(HomeTabQuery query, Callback<HomeTabConfig> callback);

    void queryHomeTabConfigs(HomeTabConfigListQuery query, Callback<HomeTabConfigList> callback);

    /** Saves the config and answers it with its new version. */
    void saveHomeTabConfig(HomeTabConfig config, Callback<HomeTabConfig> callback);
}
