package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to leaving a live room. */
public class LeaveRoomRspModel implements Serializable {
}
