package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to leaving an art live's room. */
public class LeaveArtRoomRspModel implements Serializable {
}
