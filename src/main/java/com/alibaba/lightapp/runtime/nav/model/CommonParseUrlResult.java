package com.alibaba.lightapp.runtime.nav.model;

/** What a mini-app link says: the app, page, client version it needs and its fallback. */
public class CommonParseUrlResult {
    public String miniAppId;
    public String page;
    public String ddVersion;
    public String fallbackUrl;
}
