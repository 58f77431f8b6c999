package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to whether the anchor may share the screen. */
public class CheckScreenSharePermissionRspModel implements Serializable {
}
