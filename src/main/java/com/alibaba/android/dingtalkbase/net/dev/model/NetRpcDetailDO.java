package com.alibaba.android.dingtalkbase.net.dev.model;

public class NetRpcDetailDO {

    public Object url;
}
