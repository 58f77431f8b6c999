package com.alibaba.dingtalk.cspace.idl.model;

/** One monitor event of the space client: where it happened, which call, and whether it worked. */
public class CSpaceMonitorParam {
    public String scene;
    public String method;
    public Boolean success;
}
