package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The answer to a view permission change. */
public class UpdateViewPermissionRspModel implements Serializable {
    public Boolean success;
}
