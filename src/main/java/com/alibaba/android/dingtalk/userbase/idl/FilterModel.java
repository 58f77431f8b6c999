package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** A contact filter as the server takes it. */
public class FilterModel implements Serializable {
    public String appId;
    public String type;
    public Integer nodeType;
}
