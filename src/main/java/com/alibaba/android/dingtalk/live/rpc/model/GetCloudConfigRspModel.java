package com.alibaba.android.dingtalk.live.rpc.model;

import java.io.Serializable;

/** The server's answer with a live's cloud config. */
public class GetCloudConfigRspModel implements Serializable {
}
