package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The users in a live room, as the server lists them. */
public class GetOnlineListRspModel implements Serializable {
}
