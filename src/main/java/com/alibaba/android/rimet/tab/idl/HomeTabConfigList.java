/*
 * Holds the configs answered by a batched home tab query.
 */
package com.alibaba.android.rimet.tab.idl;

import java.util.List;

public class HomeTabConfigList {
    public List<HomeTabConfig> configList;
}
