package com.alibaba.android.rimet.tab.idl;

import java.util.List;

/** An org's home tab config; versionIsNewest is set when the asker already holds this version. */
public class HomeTabConfig {
    public Long orgId;
    public String type;
    public String version;
    public Boolean versionIsNewest;
    public String defaultOpenId;
    public List<HomeTabItem> tabList;
}
