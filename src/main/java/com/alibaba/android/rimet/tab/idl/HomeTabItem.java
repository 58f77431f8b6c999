package com.alibaba.android.rimet.tab.idl;

/** One app of a home tab config: its seat ("tab", "more" or "hidden") and order. */
public class HomeTabItem {
    public String appId;
    public String seatType;
    public Integer order;
    public String openUrl;
}
