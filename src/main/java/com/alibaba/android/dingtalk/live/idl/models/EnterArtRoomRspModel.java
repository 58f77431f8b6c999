package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The server's answer to entering an art live's room. */
public class EnterArtRoomRspModel implements Serializable {
}
