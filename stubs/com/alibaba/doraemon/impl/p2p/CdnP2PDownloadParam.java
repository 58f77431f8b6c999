// Stand-in for the Doraemon CDN download parameters.
package com.alibaba.doraemon.impl.p2p;

public class CdnP2PDownloadParam {

    public final int bizType;
    public boolean httpSupport;
    public boolean useBackupStorage;

    public CdnP2PDownloadParam(int bizType) {
        this.bizType = bizType;
    }

    public CdnP2PDownloadParam httpSupport(boolean support) {
        this.httpSupport = support;
        return this;
    }

    public CdnP2PDownloadParam useBackupStorage(boolean use) {
        this.useBackupStorage = use;
        return this;
    }
}
