package com.alibaba.lightapp.runtime.nav.model;

/** A mini-app link of the page-package kind: the app and its micro app and agent ids. */
public class AliPayMiniParseUrlResult extends CommonParseUrlResult {
    public String ddAppId;
    public String ddAgentId;
    public String packageType;
    public String pVersion;
}
