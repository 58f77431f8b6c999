package com.alibaba.android.dingtalkbase.net.dev.model;

/**
 * A recorded RPC of the developer log: the url it was sent to.
 */
public class NetRpcDetailDO extends BaseNetDO {
    private static final long serialVersionUID = 1L;

    public String url;
}
