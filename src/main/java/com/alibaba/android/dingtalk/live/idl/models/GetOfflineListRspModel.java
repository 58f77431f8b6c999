package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The users who left a live room, as the server lists them. */
public class GetOfflineListRspModel implements Serializable {
}
