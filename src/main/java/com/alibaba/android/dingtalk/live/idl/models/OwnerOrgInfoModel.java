package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The org owning a live, as the server sends it. */
public class OwnerOrgInfoModel implements Serializable {
    public Long ownerOrgid;
    public Boolean enableGetOrgCommerce;
    public Integer version;
}
