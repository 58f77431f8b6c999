package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to entering a live room. */
public class EnterRoomRspModel implements Serializable {
}
