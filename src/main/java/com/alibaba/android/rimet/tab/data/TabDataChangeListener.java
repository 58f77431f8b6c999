package com.alibaba.android.rimet.tab.data;

import com.alibaba.android.rimet.tab.model.HomeTabAppsData;

/** Told when an org's published home tab config changes; the config may be null. */
public interface TabDataChangeListener {
    void onDataChanged(long orgId, HomeTabAppsData data);
}
