package com.alibaba.android.rimet.tab.idl;

/** Asks for an org's home tab config newer than version. */
public class HomeTabQuery {
    public Long orgId;
    public String version;
    public String type;
    public String apiVer;
}
