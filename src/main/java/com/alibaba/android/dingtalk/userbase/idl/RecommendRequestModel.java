package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** A request for recommended contacts: the business, the scene and the kind of recommendation. */
public class RecommendRequestModel implements Serializable {
    public String bizType;
    public String scene;
    public String recommendType;
}
