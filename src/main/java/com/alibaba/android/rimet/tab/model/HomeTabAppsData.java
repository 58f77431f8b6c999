/*
 * Built from a server HomeTabConfig, turning each HomeTabItem into a TabAppItemModel in list
 * order. equals and hashCode use the same four fields, so equal models hash alike, and a reloaded
 * config with unchanged content compares equal.
 */
package com.alibaba.android.rimet.tab.model;

import com.alibaba.android.rimet.tab.idl.HomeTabConfig;
import com.alibaba.android.rimet.tab.idl.HomeTabItem;
import com.alibaba.dingtalk.dingtalkframework.widget.config.ConfigNodeDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An org's home tab config: its version and its apps in order. Two configs are equal when their
 * org, version, default app and apps are; the trigger that loaded a config is not compared.
 */
public class HomeTabAppsData extends ConfigNodeDataModel {

    public long orgId;
    public String version;
    public String defaultOpenId;
    public List<TabAppItemModel> tabApps = new ArrayList<>();
    /**
     * transient keeps the trigger out of Java serialization, and equality ignores it.
     */
    private transient String trigger;

    public HomeTabAppsData(HomeTabConfig config) {
        // A missing org id becomes 0 instead of failing on unboxing.
        orgId = config.orgId != null ? config.orgId : 0L;
        version = config.version;
        defaultOpenId = config.defaultOpenId;
        // A null tab list leaves tabApps empty, and null items are skipped.
        if (config.tabList != null) {
            for (HomeTabItem item : config.tabList) {
                if (item != null) {
                    tabApps.add(new TabAppItemModel(item));
                }
            }
        }
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public boolean hasTabAppItems() {
        return tabApps != null && !tabApps.isEmpty();
    }

    public int tabAppItemsSize() {
        return tabApps == null ? 0 : tabApps.size();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null never equals a model.
        if (!(o instanceof HomeTabAppsData)) {
            return false;
        }
        HomeTabAppsData other = (HomeTabAppsData) o;
        return orgId == other.orgId && Objects.equals(version, other.version)
                && Objects.equals(defaultOpenId, other.defaultOpenId) && Objects.equals(tabApps, other.tabApps);
    }

    @Override
    public int hashCode() {
        return Objects.hash(orgId, version, defaultOpenId, tabApps);
    }
}
